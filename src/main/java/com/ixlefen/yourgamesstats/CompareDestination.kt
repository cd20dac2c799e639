/*
 * Shows the comparison screen for one nav destination. It takes the account id from the back stack
 * entry's "steamId" string argument and passes the shared UI state and the view model's
 * compareFriend loader to the screen. Back pops the stack, and a chosen game's Int id goes to
 * openGame.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.screens.CompareScreen

/**
 * Destination: Compare with the account given by the "steamId" argument, with opening the game hub.
 */
internal class CompareDestination(
    private val state: UiState,
    private val viewModel: MainViewModel,
    private val navController: NavHostController,
    private val openGame: (Int) -> Unit,
) {
    @Composable
    fun AnimatedContentScope.Content(
        entry: NavBackStackEntry,
    ) {
        // A missing bundle or key yields an empty string rather than null.
        val steamId = entry.arguments?.getString("steamId").orEmpty()
        CompareScreen(
            steamId = steamId,
            state = state,
            load = viewModel::compareFriend,
            onBack = { navController.popBackStack() },
            onGame = openGame,
        )
    }
}
