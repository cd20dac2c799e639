package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * The registration form's submit action: with the form enabled (an email, a password long enough,
 * the repeat matching it, nothing pending) it hides the keyboard and registers.
 */
class RegisterSubmit(
    @JvmField val enabled: Boolean,
    @JvmField val keyboardController: SoftwareKeyboardController?,
    @JvmField val onDone: (String, String) -> Unit,
    @JvmField val email: MutableState<String>,
    @JvmField val password: MutableState<String>,
    @JvmField val repeat: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        // The repeat is checked again here, so a stale enabled flag can't send a mismatch.
        if (!enabled || password.value != repeat.value) return
        keyboardController?.hide()
        onDone(email.value.trim(), password.value)
    }
}
