/*
 * Groups recommendation lists, wishlist deals and suggestions into one serializable result; the
 * defaults let absent keys decode as empty values.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ScoutDto(
    val opportunities: List<AiGameRecommendationDto> = emptyList(),
    val wishlist: WishlistDealsDto = WishlistDealsDto(),
    val picks: List<AiGameRecommendationDto> = emptyList(),
    val suggestions: List<SuggestionDto> = emptyList(),
)
