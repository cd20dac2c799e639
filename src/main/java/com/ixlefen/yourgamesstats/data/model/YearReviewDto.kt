/*
 * Holds one year's play statistics as a serializable value, nesting separate types for the rarest
 * achievement and per-game entries.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each as optional and fills absent
 * fields with zero, null or an empty list.
 */
@Serializable
data class YearReviewDto(
    val year: Int = 0,
    val trackedSince: String? = null,
    val hoursTracked: Double? = null,
    val gamesPlayed: Int = 0,
    val totalGames: Int = 0,
    val achievementsUnlocked: Int = 0,
    val rarestAchievement: RarestAchievementDto? = null,
    val busiestMonth: Int? = null,
    val monthlyMinutes: List<Int> = emptyList(),
    val monthlyUnlocks: List<Int> = emptyList(),
    val topGenre: String? = null,
    val gamesFinished: Int = 0,
    val topGames: List<YearGameDto> = emptyList(),
)
