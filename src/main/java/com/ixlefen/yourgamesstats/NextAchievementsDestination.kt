/*
 * Shows the next achievements screen, which reads no route argument and no shared UI state. It
 * gets the view model's nextAchievements as its loader, pops the stack on back and hands a chosen
 * game's Int id to openGame.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.ui.screens.NextAchievementsScreen

/**
 * Destination: Next achievements with opening the game hub.
 */
internal class NextAchievementsDestination(
    private val viewModel: MainViewModel,
    private val navController: NavHostController,
    private val openGame: (Int) -> Unit,
) {
    @Composable
    fun AnimatedContentScope.Content(
        it: NavBackStackEntry,
    ) {
        NextAchievementsScreen(
            load = viewModel::nextAchievements,
            onBack = { navController.popBackStack() },
            onGame = openGame,
        )
    }
}
