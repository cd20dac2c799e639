/*
 * Renders the login destination with the email prefilled from the route's "email" argument, wiring
 * back, login, register and forgot-password actions to navigation or the view model.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.navigation.Routes
import com.ixlefen.yourgamesstats.ui.screens.LoginScreen

internal class LoginNavContent(
    private val state: UiState,
    private val nav: NavHostController,
    private val vm: MainViewModel,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val s = entry.arguments?.getString("email").orEmpty()
        // Login's completion callback calls navigateRoot("home"); register pops back to the
        // welcome entry before pushing, and forgot-password carries the typed email into its
        // route.
        LoginScreen(
            state = state,
            initialEmail = s,
            onBack = nav::popBackStack,
            onLogin = { email, password -> vm.login(email, password) { nav.navigateRoot("home") } },
            onGoRegister = { nav.navigate("register") { popUpTo("welcome") } },
            onForgotPassword = { email -> nav.navigate(Routes.forgotPassword(email)) })
    }
}
