/*
 * Serializable pairing of achievement coverage with next-achievement items; absent fields fall
 * back to defaults.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class NextAchievementsDto(
    val coverage: AchievementCoverageDto = AchievementCoverageDto(),
    val items: List<NextAchievementDto> = emptyList(),
)
