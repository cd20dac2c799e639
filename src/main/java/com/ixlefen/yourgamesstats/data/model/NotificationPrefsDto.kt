package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Notification preferences. Missing fields default to `true`.
 */
@Serializable
data class NotificationPrefsDto(
    val newGames: Boolean = true,
    val firstPlayed: Boolean = true,
    val achievements: Boolean = true,
    val system: Boolean = true,
    val wishlist: Boolean = true,
)
