/*
 * Shows the Year in Review screen with the shared UI state and the view model's yearReview as its
 * loader. Back pops the stack and a chosen game's Int id is passed to openGame, and this
 * destination reads no route argument itself.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.screens.YearScreen

/**
 * Destination: Year in Review, loaded through the viewmodel.
 */
internal class YearScreenDestination(
    private val state: UiState,
    private val viewModel: MainViewModel,
    private val navController: NavHostController,
    private val openGame: (Int) -> Unit,
) {
    @Composable
    fun AnimatedContentScope.Content(
        it: NavBackStackEntry,
    ) {
        YearScreen(
            state = state,
            load = viewModel::yearReview,
            onBack = { navController.popBackStack() },
            onGame = openGame,
        )
    }
}
