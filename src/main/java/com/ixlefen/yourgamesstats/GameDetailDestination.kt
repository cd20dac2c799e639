/*
 * Shows the game hub for the "appId" Int argument of a back stack entry. The shared UI state goes
 * to the screen, and both loading and status changes are forwarded straight to the view model's
 * loadGameDetails and setGameStatus.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.screens.GameDetailScreen

/**
 * Destination: Game hub with forwarding the status changes to the viewmodel.
 */
internal class GameDetailDestination(
    private val state: UiState,
    private val viewModel: MainViewModel,
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(
        entry: NavBackStackEntry,
    ) {
        // Bundle.getInt gives 0 for an absent key, and a null bundle also falls back to 0, so the
        // screen always receives an Int.
        val appId = entry.arguments?.getInt("appId") ?: 0
        GameDetailScreen(
            appId = appId,
            state = state,
            onLoad = viewModel::loadGameDetails,
            onBack = { navController.popBackStack() },
            onStatusChange = viewModel::setGameStatus,
        )
    }
}
