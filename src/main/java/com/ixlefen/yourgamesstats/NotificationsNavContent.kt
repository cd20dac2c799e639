package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.navigation.Routes
import com.ixlefen.yourgamesstats.ui.navigation.Tab
import com.ixlefen.yourgamesstats.ui.screens.NotificationsScreen

internal class NotificationsNavContent(
    private val state: UiState,
    private val nav: NavHostController,
    private val vm: MainViewModel,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // remember(vm) creates each action once per view model, so the screen receives the same
        // callback objects across recompositions and gets new ones only when vm changes.
        val markRead = remember(vm) { MarkNotificationsReadRef(vm) }
        val clear = remember(vm) { ClearNotificationsRef(vm) }
        val simulatePush = remember(vm) { SimulatePushNotificationsRef(vm) }
        // The gear opens Profile, with its notification toggles, through the tab route rather than a plain navigate. Tapping a game pushes
        // its game route above this screen.
        NotificationsScreen(
            state = state,
            onBack = nav::popBackStack,
            onOpen = markRead,
            onClear = clear,
            onTest = simulatePush,
            onSettings = { nav.navigateTab(Tab.Profile) },
            onOpenGame = { nav.navigate(Routes.game(it)) },
        )
    }
}
