package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * The password-reset form's submit action: with the form enabled (an email, nothing pending) it
 * hides the keyboard and asks for the reset; secondState turns true once the request is sent.
 */
class OnboardingKtExternalSyntheticLambda15(
    @JvmField val enabled: Boolean,
    @JvmField val keyboardController: SoftwareKeyboardController?,
    @JvmField val onDone: (String, () -> Unit) -> Unit,
    @JvmField val firstState: MutableState<String>,
    @JvmField val secondState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        if (!enabled) return
        keyboardController?.hide()
        onDone(firstState.value.trim()) { secondState.value = true }
    }
}
