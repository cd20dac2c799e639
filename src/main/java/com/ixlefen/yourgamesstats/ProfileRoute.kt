/*
 * Connects the profile screen to the view model and navigation, forwarding each settings, account
 * and sync action to the view model or turning it into a navigation call. Logout and account
 * deletion leave for the welcome root only from their completion callbacks, and enabling a
 * notification preference first asks for permission.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.screens.ProfileScreen

internal class ProfileRoute(
    private val state: UiState,
    private val padding: PaddingValues,
    private val versionName: String,
    private val vm: MainViewModel,
    private val requestNotificationPermission: () -> Unit,
    private val nav: NavHostController,
    private val openGame: (Int) -> Unit
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Permission is requested only when a preference is being switched on, and before it is
        // stored; switching one off skips the request. For deletion, the screen's onComplete runs
        // before the jump to welcome.
        ProfileScreen(
            state = state,
            contentPadding = padding,
            version = versionName,
            onSaveLanguage = { language -> vm.saveLanguage(language.code) },
            onSaveDateFormat = vm::saveDateFormat,
            onSaveNotificationPreference = { key, enabled ->
                if (enabled) requestNotificationPermission()
                vm.setNotificationPreference(key, enabled)
            },
            onUpdatePresence = vm::updatePresence,
            onConnectSteam = { nav.navigate("connect") },
            onSync = { vm.sync() },
            onNotifications = { nav.navigate("notifications") },
            onLogout = { vm.logout { nav.navigateRoot("welcome") } },
            onChangePassword = { current, new, done -> vm.changePassword(current, new, done) },
            onDeleteAccount = { password, onComplete -> vm.deleteAccount(password) { onComplete(); nav.navigateRoot("welcome") } },
            openGame = openGame
        )
    }
}
