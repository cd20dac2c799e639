/*
 * Picks the trailing element of the search field: while searching is true it shows a small
 * accent-coloured spinner and hides the clear button, otherwise a close button appears only when
 * the prompt holds text, and nothing is drawn for an empty prompt.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixlefen.yourgamesstats.ui.theme.AppColors

internal class AiSearchTrailingContent internal constructor(
    private val searching: Boolean,
    private val prompt: MutableState<String>,
    private val onClear: () -> Unit
) {
    @Composable
    operator fun invoke() {
        if (searching) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = AppColors.accent, strokeWidth = 2.dp)
        } else if (prompt.value.isNotEmpty()) {
            // The prompt is emptied before onClear runs, so onClear already reads an empty prompt.
            IconButton(
                onClick = {
                    prompt.value = ""
                    onClear()
                },
                content = { Icon(Icons.Default.Close, contentDescription = null) }
            )
        }
    }
}
