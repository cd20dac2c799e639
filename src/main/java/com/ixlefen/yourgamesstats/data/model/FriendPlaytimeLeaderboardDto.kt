/*
 * Carries friend leaderboard rows split into total, daily, monthly and yearly playtime lists.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Empty-list defaults let kotlinx.serialization decode input that omits any period.
 */
@Serializable
data class FriendPlaytimeLeaderboardDto(
    val total: List<FriendLeaderboardRowDto> = emptyList(),
    val daily: List<FriendLeaderboardRowDto> = emptyList(),
    val monthly: List<FriendLeaderboardRowDto> = emptyList(),
    val yearly: List<FriendLeaderboardRowDto> = emptyList()
)
