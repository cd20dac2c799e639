package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * The sign-in form's submit action: with the form enabled (both fields filled, nothing pending) it
 * hides the keyboard and signs in with the trimmed email and the password.
 */
class OnboardingKtExternalSyntheticLambda9(
    @JvmField val enabled: Boolean,
    @JvmField val keyboardController: SoftwareKeyboardController?,
    @JvmField val onDone: (String, String) -> Unit,
    @JvmField val firstState: MutableState<String>,
    @JvmField val secondState: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        if (!enabled) return
        keyboardController?.hide()
        onDone(firstState.value.trim(), secondState.value)
    }
}
