/*
 * Renders the Steam connection destination. It turns MainViewModel actions and NavHostController
 * moves into callbacks and hands them, with the current UiState, to ConnectSteamScreen. Connect,
 * sync and unlink go straight to the view model. Logout and account deletion call navigateRoot
 * with "welcome" only from the completion callback the view model is given. A cancel action is
 * built only when the state already holds an account.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.screens.ConnectSteamScreen

internal class ConnectSteamDestination(
    private val state: UiState,
    private val vm: MainViewModel,
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val canCancel = state.account != null
        // Callbacks are remembered against what they capture so they stay
        // stable across recompositions.
        val onConnSync: (String) -> Unit = remember(vm) { { vm.connectSteam(it) } }
        val onConnRefresh: () -> Unit = remember(vm) { { vm.sync() } }
        val onConnUnlink: () -> Unit = remember(vm) { { vm.disconnectSteam() } }
        // With a null account, onDone receives null instead of a lambda. With an account, the
        // cancel lambda is remembered against nav only.
        val onConnCancel = if (canCancel) {
            remember(nav) {
                {
                    // popBackStack returns false when nothing was popped, and in that case
                    // navigateRoot with "home" is used instead.
                    if (!nav.popBackStack()) nav.navigateRoot("home")
                }
            }
        } else {
            null
        }
        val onConnLogout: () -> Unit = remember(vm, nav) {
            {
                vm.logout {
                    nav.navigateRoot("welcome")
                }
            }
        }
        val onConnDelete: (String, () -> Unit) -> Unit = remember(vm, nav) {
            { password: String, done: () -> Unit ->
                vm.deleteAccount(password) {
                    // The caller's done() runs before navigating away, inside the same completion
                    // callback.
                    done()
                    nav.navigateRoot("welcome")
                }
            }
        }
        ConnectSteamScreen(
            state = state,
            onConnect = onConnSync,
            onSync = onConnRefresh,
            onDisconnect = onConnUnlink,
            onDone = onConnCancel,
            onLogout = onConnLogout,
            onDeleteAccount = onConnDelete,
        )
    }
}
