/*
 * Renders the splash destination. It gives SplashScreen the version name, the update manager's
 * check-and-install function and a callback that picks the first real screen. That callback reads
 * the view model's token and language when it runs, not when it was remembered, and then calls
 * navigateRoot with the chosen route.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.core.update.AppUpdateManager
import com.ixlefen.yourgamesstats.ui.screens.SplashScreen

internal class SplashDestination(
    private val versionName: String,
    private val updateManager: AppUpdateManager,
    private val vm: MainViewModel,
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Remembered per update manager so the splash keeps a stable
        // reference to the update check.
        val onCheckForUpdate = remember(updateManager) {
            updateManager::checkAndInstallIfAvailable
        }
        val onGoHome = remember(vm, nav) {
            {
                // A non-blank token wins: token "abc" gives "home" whatever the language. A blank
                // token with a null language gives "language", and with language "en" gives
                // "welcome".
                val target = when {
                    !vm.token.value.isNullOrBlank() -> "home"
                    vm.language.value.isNullOrBlank() -> "language"
                    else -> "welcome"
                }
                // Re-fetch on entry when restoring an existing session.
                if (target == "home") vm.refresh()
                nav.navigateRoot(target)
            }
        }
        SplashScreen(
            versionName = versionName,
            onCheckForUpdate = onCheckForUpdate,
            onGoHome = onGoHome,
        )
    }
}
