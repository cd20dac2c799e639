/*
 * Carries a friends leaderboard that holds a playtime ranking and a list of achievement rows,
 * along with text fields and a count.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing a field still decodes, giving empty text, an
 * empty list or zero.
 */
@Serializable
data class FriendsLeaderboardDto(
    val source: String = "",
    val note: String = "",
    val playtimeLeaderboard: FriendPlaytimeLeaderboardDto = FriendPlaytimeLeaderboardDto(),
    val achievementsLeaderboard: List<FriendLeaderboardRowDto> = emptyList(),
    val lockedAchievementsReason: String = "",
    val privateOrUnavailableCount: Int = 0
)
