/*
 * Holds one AI recommendations result, a taste profile and recommended game items, for
 * kotlinx.serialization.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts JSON that omits any of these fields.
 */
@Serializable
data class AiRecommendationsDto(
    val mode: String = "",
    val provider: String = "",
    val title: String = "",
    val subtitle: String = "",
    val profile: AiTasteProfileDto = AiTasteProfileDto(),
    val items: List<AiGameRecommendationDto> = emptyList()
)
