/*
 * Shows a single sign-out row in the danger colour, with no chevron. A tap does not sign out. It
 * only sets confirmLogout to true, leaving the holder of that MutableState to act on it. Nothing
 * here resets the flag.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ixlefen.yourgamesstats.ui.components.ListRow
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors

// invoke(ColumnScope)
internal class SignOutRow(
    private val confirmLogout: MutableState<Boolean>,
) {
    
    @Composable
    operator fun invoke(scope: ColumnScope) {
        ListRow(
            title = tr("Esci", "Sign out"),
            icon = Icons.AutoMirrored.Filled.Logout,
            iconTint = AppColors.danger,
            titleColor = AppColors.danger,
            onClick = { confirmLogout.value = true },
            showChevron = false,
        )
    }
}
