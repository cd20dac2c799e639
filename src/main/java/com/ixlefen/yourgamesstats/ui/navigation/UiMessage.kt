package com.ixlefen.yourgamesstats.ui.navigation

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals

/**
 * A data-only snackbar payload with no action. Errors stay on screen longer.
 */
class UiMessage(
    override val message: String,
    val title: String? = null,
    val isError: Boolean = false,
) : SnackbarVisuals {
    override val actionLabel: String? = null
    override val withDismissAction: Boolean = false
    /**
     * Errors get the Long duration, so they stay visible longer than Short info messages.
     */
    override val duration: SnackbarDuration =
        if (isError) SnackbarDuration.Long else SnackbarDuration.Short
}
