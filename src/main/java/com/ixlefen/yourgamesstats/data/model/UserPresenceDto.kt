/*
 * Serializable presence state for one user; any key missing from decoded data falls back to its
 * default, giving an offline user with no text, game or last-seen time.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UserPresenceDto(
    val status: String = "offline",
    val statusText: String? = null,
    val currentGameName: String? = null,
    val lastSeenAt: String? = null,
    val online: Boolean = false
)
