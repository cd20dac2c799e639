package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding succeeds when keys are absent; skipped stays null.
 */
@Serializable
data class AchievementSyncDto(
    val appId: Int = 0,
    val achievementsSynced: Int = 0,
    val skipped: String? = null
)
