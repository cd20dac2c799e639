/*
 * Holds two achievement-related game counts that can be serialized.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Both default to zero, so decoding input that lacks a count still succeeds.
 */
@Serializable
data class AchievementCoverageDto(
    val gamesWithAchievements: Int = 0,
    val gamesRead: Int = 0
)
