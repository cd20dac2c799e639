/*
 * Shows the clear action's label in the danger color, passing the Italian and English wording to
 * tr; as a RowScope extension it can only be called inside a Row.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors

@Composable
fun RowScope.NotificationsClearLabel() {
    // The danger color sets this action apart from neutral labels in the same row.
    Text(tr("Cancella", "Clear"), color = AppColors.danger)
}
