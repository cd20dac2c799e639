/*
 * Renders the forgot-password destination, prefilling the email from the back-stack entry's
 * "email" argument and passing submissions, with the screen's completion callback, to the view
 * model's requestPasswordReset.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.screens.ForgotPasswordScreen

internal class ForgotPasswordNavContent(
    private val state: UiState,
    private val nav: NavHostController,
    private val vm: MainViewModel,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // A missing arguments bundle or missing key yields an empty string, never null.
        val s = entry.arguments?.getString("email").orEmpty()
        ForgotPasswordScreen(
            state = state,
            initialEmail = s,
            onBack = nav::popBackStack,
            onSubmit = { email, onDone -> vm.requestPasswordReset(email, onDone) })
    }
}
