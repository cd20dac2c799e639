/*
 * Lays out a secondary button's row: an optional 18dp icon and an 8dp gap, then the label on one
 * line in the labelLarge style.
 */
package com.ixlefen.yourgamesstats.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

internal class SecondaryButtonContent(
    private val icon: ImageVector?,
    private val text: String
) {
    @Composable
    fun Content(scope: RowScope) {
        // Without an icon the spacer is skipped too, so the text starts at the row's edge.
        if (icon != null) {
            // The icon is decorative; the label beside it carries the meaning.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
            Spacer(Modifier.width(8.dp))
        }
        // maxLines = 1 keeps a long label from making the button taller.
        Text(
            text = text,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
