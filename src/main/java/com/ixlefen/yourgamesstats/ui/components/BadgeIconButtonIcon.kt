/*
 * Draws the button's vector icon tinted with the theme's primary text color, which overrides the
 * ambient content color the icon would otherwise take.
 */
package com.ixlefen.yourgamesstats.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.ixlefen.yourgamesstats.ui.theme.AppColors

internal class BadgeIconButtonIcon(
    private val icon: ImageVector,
    private val contentDescription: String?
) {
    @Composable
    fun Content(scope: BoxScope) {
        // With a null contentDescription, accessibility services treat the icon as decorative.
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            tint = AppColors.textPrimary
        )
    }
}
