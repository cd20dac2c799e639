/*
 * Draws the back arrow for player pages in the primary text color.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors

@Composable
fun PlayerPagesBackIcon() {
    // The auto-mirrored arrow flips in right-to-left layouts, and the Italian and English content
    // description passed to tr gives screen readers a label.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = tr("Indietro", "Back"),
        tint = AppColors.textPrimary,
    )
}
