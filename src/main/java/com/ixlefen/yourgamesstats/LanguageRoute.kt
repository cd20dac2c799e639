/*
 * Shows the language picker with the current language preselected and, on continue, has the view
 * model save the chosen language's code before moving to the welcome root.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.screens.LanguageScreen

internal class LanguageRoute(
    private val language: AppLanguage,
    private val vm: MainViewModel,
    private val nav: NavHostController
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        LanguageScreen(
            current = language,
            onContinue = { selectedLanguage ->
                vm.saveLanguage(selectedLanguage.code) {
                    // This runs inside the save callback, so the welcome route opens only after
                    // saveLanguage reports completion, not while the save is pending.
                    nav.navigateRoot("welcome")
                }
            }
        )
    }
}
