/*
 * Serializable AI store search result holding the prompt, its interpreted query, signals and
 * recommended games; any field missing from the input takes its empty default.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AiStoreSearchDto(
    val mode: String = "",
    val provider: String = "",
    val prompt: String = "",
    val interpretedQuery: String = "",
    val signals: List<String> = emptyList(),
    val items: List<AiGameRecommendationDto> = emptyList()
)
