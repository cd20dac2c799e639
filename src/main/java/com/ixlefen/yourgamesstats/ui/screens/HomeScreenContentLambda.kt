package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import com.ixlefen.yourgamesstats.domain.model.UiState

// Composable lambda that re-invokes the Home screen content with its captured arguments.
class HomeScreenContentLambda(
    private val state: UiState,
    private val paddingValues: PaddingValues,
    private val onSync: () -> Unit,
    private val onGame: (Any?) -> Unit,
    private val onLibrary: (Any?) -> Unit,
    private val onNotifications: () -> Unit,
    private val onProfile: () -> Unit,
    private val onSeeAll: () -> Unit,
    private val onRandom: () -> Unit,
    private val onStats: () -> Unit,
    private val onRetry: () -> Unit,
    private val changedFlags: Int,
    private val changedFlags1: Int,
    private val defaultFlags: Int
) : (Composer, Int) -> Unit {
    /**
     * The flag fields are fixed at construction. The composer and changed mask come from each
     * call.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Arguments are positional, so their order must match homeScreenContent's parameter list.
        homeScreenContent(state, paddingValues, onSync, onGame, onLibrary, onNotifications, onProfile, onSeeAll, onRandom, onStats, onRetry, changedFlags, changedFlags1, defaultFlags, composer, changed)
    }
}
