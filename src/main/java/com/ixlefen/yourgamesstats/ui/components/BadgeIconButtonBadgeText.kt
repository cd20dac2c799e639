/*
 * Shows a badge count as text, capping it at two characters: 12 shows "9+", while 7 shows "7".
 */
package com.ixlefen.yourgamesstats.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class BadgeIconButtonBadgeText(
    private val badge: Int
) {
    @Composable
    fun Content(scope: RowScope) {
        Text(
            text = if (badge > 9) "9+" else badge.toString()
        )
    }
}
