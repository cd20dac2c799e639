/*
 * Renders the stats destination by handing the shared state, padding, game and library openers and
 * a refresh callback to StatsScreen.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.screens.LibraryFilter
import com.ixlefen.yourgamesstats.ui.screens.StatsScreen

internal class AppNavHostStatsContent(
    private val state: UiState,
    private val padding: PaddingValues,
    private val openGame: (Int) -> Unit,
    private val openLibrary: (LibraryFilter) -> Unit,
    private val vm: MainViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Keyed on vm, so StatsScreen receives the same RefreshAction across recompositions until
        // the view model changes.
        val refresh: () -> Unit = remember(vm) { RefreshAction(vm) }
        StatsScreen(state, padding, openGame, openLibrary, refresh)
    }
}
