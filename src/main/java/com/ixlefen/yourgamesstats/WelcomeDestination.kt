/*
 * Shows the welcome screen and turns its two entry points into navigation: register goes to the
 * literal "register" route, and login goes to the route built by Routes.login(). Both calls push a
 * new entry, so the welcome entry stays beneath it on the back stack.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.ui.navigation.Routes
import com.ixlefen.yourgamesstats.ui.screens.WelcomeScreen

/**
 * Destination: Welcome screen with the registration and login entry points.
 */
internal class WelcomeDestination(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(
        it: NavBackStackEntry,
    ) {
        WelcomeScreen(
            onRegister = { navController.navigate(route = "register") },
            onLogin = {
                navController.navigate(Routes.login())
            },
        )
    }
}
