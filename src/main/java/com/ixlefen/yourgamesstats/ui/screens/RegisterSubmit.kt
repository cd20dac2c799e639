package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * The registration form's submit action: with the form enabled (an email, a password long enough,
 * the repeat matching it, nothing pending) it hides the keyboard and registers.
 */
class RegisterSubmit(
    val enabled: Boolean,
    val keyboardController: SoftwareKeyboardController?,
    val onDone: (String, String) -> Unit,
    val email: MutableState<String>,
    val password: MutableState<String>,
    val repeat: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        // The repeat is checked again here, so a stale enabled flag can't send a mismatch.
        if (!enabled || password.value != repeat.value) return
        keyboardController?.hide()
        onDone(email.value.trim(), password.value)
    }
}
