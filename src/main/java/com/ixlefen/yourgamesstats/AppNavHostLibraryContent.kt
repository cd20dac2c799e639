/*
 * Renders the library destination by reading the filter from the back stack entry and passing it
 * to LibraryScreen. The shared state, padding, refresh callback and game opener go along with it.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.screens.LibraryFilter
import com.ixlefen.yourgamesstats.ui.screens.LibraryScreen

internal class AppNavHostLibraryContent(
    private val state: UiState,
    private val padding: PaddingValues,
    private val vm: MainViewModel,
    private val openGame: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // When the entry has no arguments bundle or no "filter" key, null is passed to
        // LibraryFilter.from.
        val filter = LibraryFilter.from(entry.arguments?.getString("filter"))
        val refresh: () -> Unit = remember(vm) { RefreshAction(vm) }
        LibraryScreen(state, padding, filter, refresh, openGame)
    }
}
