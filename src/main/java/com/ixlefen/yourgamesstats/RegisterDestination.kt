/*
 * Renders the registration destination by wiring RegisterScreen's back, submit and reuse-server
 * actions to the NavHostController and MainViewModel. Submitting passes vm.register the email and
 * password plus two navigation callbacks. Where the user lands therefore depends on which callback
 * the view model invokes.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.navigation.Routes
import com.ixlefen.yourgamesstats.ui.screens.RegisterScreen

internal class RegisterDestination(
    private val state: UiState,
    private val nav: NavHostController,
    private val vm: MainViewModel,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Callbacks are remembered against what they capture so they stay
        // stable across recompositions.
        val onRegBack: () -> Unit = remember(nav) { { nav.popBackStack() } }
        val onRegDone: (String, String) -> Unit = remember(vm, nav) {
            { email: String, password: String ->
                vm.register(
                    email, password,
                    {
                        // This callback opens the login route carrying the email just entered. It
                        // pops entries above "welcome" but keeps "welcome" itself, because popUpTo
                        // is not inclusive here.
                        nav.navigate(Routes.login(email)) { popUpTo("welcome") }
                    },
                    { nav.navigateRoot("connect") },
                )
            }
        }
        val onReuseServer = remember(nav) {
            {
                // Same back-stack handling as the first register callback, but Routes.login() is
                // called without an email.
                nav.navigate(Routes.login()) {
                    popUpTo("welcome")
                }
            }
        }
        RegisterScreen(
            state = state,
            onBack = onRegBack,
            onDone = onRegDone,
            onReuseServer = onReuseServer,
        )
    }
}
