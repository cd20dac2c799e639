/*
 * Holds a titled, provider-tagged list of AI game recommendations for serialization.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates JSON missing any key.
 */
@Serializable
data class AiDealsDto(
    val mode: String = "",
    val provider: String = "",
    val title: String = "",
    val subtitle: String = "",
    val items: List<AiGameRecommendationDto> = emptyList(),
)
