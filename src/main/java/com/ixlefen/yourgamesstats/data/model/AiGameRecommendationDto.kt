/*
 * Holds one recommended game's store, pricing, review, platform and match details as a
 * kotlinx.serialization data class.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing any field still decodes, for example price
 * falling back to "N/D" and tags to an empty list.
 */
@Serializable
data class AiGameRecommendationDto(
    val appId: Int = 0,
    val name: String = "",
    val imageUrl: String? = null,
    val storeUrl: String = "",
    val price: String = "N/D",
    val discount: Int = 0,
    val metascore: Int? = null,
    val platforms: SteamPlatformDto = SteamPlatformDto(),
    val controllerSupport: String? = null,
    val matchScore: Int = 0,
    val matchReason: String = "",
    val reviewPercent: Int? = null,
    val reviewCount: Int? = null,
    val tags: List<String> = emptyList(),
    val released: String? = null,
    val originalPrice: String? = null,
    val wishlist: Boolean = false,
)
