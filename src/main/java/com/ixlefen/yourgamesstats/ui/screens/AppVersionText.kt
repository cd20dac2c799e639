/*
 * Shows the given version string unchanged, in the labelLarge type style and the secondary text
 * colour. AboutRows uses it as the trailing content of its app version row.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.ui.theme.AppColors

// invoke()
internal class AppVersionText(
    private val versionName: String,
) {
    
    @Composable
    operator fun invoke() {
        Text(
            text = versionName,
            style = MaterialTheme.typography.labelLarge,
            color = AppColors.textSecondary,
        )
    }
}
