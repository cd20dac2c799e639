/*
 * Renders a count badge in the danger color with white content and hands the number's text to
 * BadgeIconButtonBadgeText.
 */
package com.ixlefen.yourgamesstats.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ixlefen.yourgamesstats.ui.theme.AppColors

internal class BadgeIconButtonBadge(
    private val badge: Int
) {
    @Composable
    fun Content(scope: BoxScope) {
        // Zero or negative counts emit nothing, not an empty badge.
        if (badge > 0) {
            Badge(
                containerColor = AppColors.danger,
                contentColor = Color.White
            ) {
                BadgeIconButtonBadgeText(badge).Content(this)
            }
        }
    }
}
