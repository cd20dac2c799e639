package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * The registration form's submit action: with the form enabled (an email, a password long enough,
 * the repeat matching it, nothing pending) it hides the keyboard and registers.
 */
class OnboardingKtExternalSyntheticLambda3(
    @JvmField val enabled: Boolean,
    @JvmField val keyboardController: SoftwareKeyboardController?,
    @JvmField val onDone: (String, String) -> Unit,
    @JvmField val firstState: MutableState<String>,
    @JvmField val secondState: MutableState<String>,
    @JvmField val thirdState: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        // The repeat is checked again here, so a stale enabled flag can't send a mismatch.
        if (!enabled || secondState.value != thirdState.value) return
        keyboardController?.hide()
        onDone(firstState.value.trim(), secondState.value)
    }
}
