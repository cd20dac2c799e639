/*
 * Describes one achievement of a game, together with that game's playtime, as a serializable
 * record.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx.serialization can decode input that lacks any of these
 * keys.
 */
@Serializable
data class NextAchievementDto(
    val appId: Int = 0,
    val gameName: String = "",
    val apiName: String = "",
    val displayName: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val globalPercentage: Double = 0.0,
    val hidden: Boolean = false,
    val playtimeMinutes: Int = 0,
)
