package com.ixlefen.yourgamesstats.domain.model

/**
 * Per-category notification toggles; every category is enabled by default.
 */
data class NotificationSettings(
    val newGames: Boolean = true,
    val firstPlayed: Boolean = true,
    val achievements: Boolean = true,
    val system: Boolean = true,
    val wishlist: Boolean = true,
)
