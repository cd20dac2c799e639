package com.ixlefen.yourgamesstats

import androidx.compose.runtime.State

internal fun steamGamesAppEffect(
    linked: Boolean,
    requestNotificationPermission: () -> Unit,
    token: State<String>,
) {
    // Asks only when the account is linked and the token is non-blank.
    if (!token.value.isNullOrBlank() && linked) {
        requestNotificationPermission()
    }
}
