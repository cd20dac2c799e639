package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Wishlist с текущими скидками.
 */
@Serializable
data class WishlistDealsDto(
    val available: Boolean = false,
    val total: Int = 0,
    val onSale: Int = 0,
    val items: List<AiGameRecommendationDto> = emptyList(),
)
