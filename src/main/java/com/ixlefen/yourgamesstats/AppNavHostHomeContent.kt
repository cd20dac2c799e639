/*
 * Renders the home destination of the navigation host. Each composition builds the refresh, sync
 * and navigation callbacks and hands them, with the shared state and padding, to HomeScreen. Stats
 * and Profile open through navigateTab, while notifications, year and achievements use plain route
 * navigation on the same controller.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.navigation.Tab
import com.ixlefen.yourgamesstats.ui.screens.HomeScreen
import com.ixlefen.yourgamesstats.ui.screens.LibraryFilter

internal class AppNavHostHomeContent(
    private val state: UiState,
    private val padding: PaddingValues,
    private val vm: MainViewModel,
    private val openGame: (Int) -> Unit,
    private val openLibrary: (LibraryFilter) -> Unit,
    private val nav: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Called on every composition of this destination, before the screen content is emitted.
        DoubleBackToExit()
        // Keyed on vm, so this RefreshAction and the lambdas below keep the same identity across
        // recompositions. They are rebuilt only when the view model or controller object changes.
        val refresh: () -> Unit = remember(vm) { RefreshAction(vm) }
        val openStats = remember(nav) { { nav.navigateTab(Tab.Stats) } }
        val openNotifications = remember(nav) { { nav.navigate("notifications") } }
        val openProfile = remember(nav) { { nav.navigateTab(Tab.Profile) } }
        val sync: () -> Unit = remember(vm) { { vm.sync() } }
        val openYear = remember(nav) { { nav.navigate("year") } }
        val openAchievements = remember(nav) { { nav.navigate("achievements") } }
        HomeScreen(
            state, padding, refresh,
            openGame, openLibrary,
            openStats,
            openNotifications,
            openProfile,
            sync,
            openYear,
            openAchievements
        )
    }
}
