/*
 * Shows the change-password and delete-account rows, separated by a hairline. Neither row performs
 * its action itself. A tap only sets the matching MutableState flag to true, leaving whoever reads
 * the flag to respond. Nothing here ever sets either flag back to false.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Key
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ixlefen.yourgamesstats.ui.components.Hairline
import com.ixlefen.yourgamesstats.ui.components.ListRow
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors

// invoke(ColumnScope)
internal class AccountActionRows(
    private val changePassword: MutableState<Boolean>,
    private val deleteAccount: MutableState<Boolean>,
) {
    
    @Composable
    operator fun invoke(scope: ColumnScope) {
        ListRow(
            title = tr("Cambia password", "Change password"),
            icon = Icons.Filled.Key,
            iconTint = AppColors.textSecondary,
            subtitle = tr("Gli altri dispositivi dovranno accedere di nuovo", "Other devices will need to sign in again"),
            onClick = { changePassword.value = true },
        )
        Hairline()
        // The danger colour on both icon and title, together with the missing chevron, sets this
        // destructive row apart from the password row above.
        ListRow(
            title = tr("Elimina account", "Delete account"),
            icon = Icons.Filled.DeleteForever,
            iconTint = AppColors.danger,
            subtitle = tr("Cancella per sempre account e dati", "Erase your account and data for good"),
            titleColor = AppColors.danger,
            onClick = { deleteAccount.value = true },
            showChevron = false,
        )
    }
}
