package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * The sign-in form's submit action: with the form enabled (both fields filled, nothing pending) it
 * hides the keyboard and signs in with the trimmed email and the password.
 */
class LoginSubmit(
    @JvmField val enabled: Boolean,
    @JvmField val keyboardController: SoftwareKeyboardController?,
    @JvmField val onDone: (String, String) -> Unit,
    @JvmField val email: MutableState<String>,
    @JvmField val password: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        if (!enabled) return
        keyboardController?.hide()
        onDone(email.value.trim(), password.value)
    }
}
