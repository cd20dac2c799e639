/*
 * Syncs achievements for one app id through the repository and turns a failed Result into null.
 */
package com.ixlefen.yourgamesstats

import com.ixlefen.yourgamesstats.data.model.AchievementSyncDto

internal class SyncAchievementsAction(
    private val viewModel: MainViewModel,
    private val appId: Int,
) {

    suspend operator fun invoke(): AchievementSyncDto? =
        viewModel.repository.syncAchievements(appId).getOrNull()
}
