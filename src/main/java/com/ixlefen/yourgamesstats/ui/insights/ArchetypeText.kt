/*
 * Holds the display text, icon and colour list for one archetype.
 */
package com.ixlefen.yourgamesstats.ui.insights

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class ArchetypeText(
    val name: String,
    val description: String,
    val icon: ImageVector,
    val colors: List<Color>,
)
