package com.ixlefen.yourgamesstats.ui.screens

import com.ixlefen.yourgamesstats.data.model.NextAchievementDto

// Click callback: passes the achievement's game id to [onGame].
internal class NextAchievementSelectAction(
    private val onGame: (Int) -> Unit,
    private val a: NextAchievementDto,
) : () -> Unit {
    /**
     * The id is read from the held achievement each time it is clicked.
     */
    override fun invoke() = onGame(a.appId)
}
