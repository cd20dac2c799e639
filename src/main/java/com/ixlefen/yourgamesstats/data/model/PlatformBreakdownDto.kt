/*
 * Kotlinx-serializable per-platform totals of games, minutes, hours and a percentage; missing keys
 * decode to the Steam platform with zero counts.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlatformBreakdownDto(
    val platform: String = "steam",
    val label: String = "Steam",
    val games: Int = 0,
    val totalMinutes: Int = 0,
    val totalHours: Double = 0.0,
    val recentMinutes: Int = 0,
    val recentHours: Double = 0.0,
    val percentage: Double = 0.0,
)
