package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * The password-reset form's submit action: with the form enabled (an email, nothing pending) it
 * hides the keyboard and asks for the reset; sent turns true once the request is sent.
 */
class ForgotPasswordSubmit(
    val enabled: Boolean,
    val keyboardController: SoftwareKeyboardController?,
    val onDone: (String, () -> Unit) -> Unit,
    val email: MutableState<String>,
    val sent: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        if (!enabled) return
        keyboardController?.hide()
        onDone(email.value.trim()) { sent.value = true }
    }
}
