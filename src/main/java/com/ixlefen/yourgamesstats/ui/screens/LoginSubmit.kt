package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * The sign-in form's submit action: with the form enabled (both fields filled, nothing pending) it
 * hides the keyboard and signs in with the trimmed email and the password.
 */
class LoginSubmit(
    val enabled: Boolean,
    val keyboardController: SoftwareKeyboardController?,
    val onDone: (String, String) -> Unit,
    val email: MutableState<String>,
    val password: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        if (!enabled) return
        keyboardController?.hide()
        onDone(email.value.trim(), password.value)
    }
}
