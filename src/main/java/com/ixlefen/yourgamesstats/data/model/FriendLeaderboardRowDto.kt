/*
 * Holds one friend-leaderboard row as a kotlinx.serialization data class; every property has a
 * default, so any field may be missing from the input.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Absent hour fields read as 0.0, the same as zero hours, while achievementsUnlocked defaults to
 * null, keeping unknown apart from zero.
 */
@Serializable
data class FriendLeaderboardRowDto(
    val rank: Int = 0,
    val isCurrentUser: Boolean = false,
    val steamId: String = "",
    val username: String = "",
    val avatarUrl: String? = null,
    val profileUrl: String? = null,
    val personaState: Int? = null,
    val currentGameAppId: Int? = null,
    val currentGameName: String? = null,
    val visible: Boolean = false,
    val totalHours: Double = 0.0,
    val recent2WeeksHours: Double = 0.0,
    val dailyEstimateHours: Double = 0.0,
    val monthlyEstimateHours: Double = 0.0,
    val yearlyEstimateHours: Double = 0.0,
    val achievementsUnlocked: Int? = null,
    val achievementsStatus: String = ""
)
