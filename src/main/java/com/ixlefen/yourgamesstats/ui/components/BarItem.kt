/*
 * One bar's data, keeping its numeric value apart from its display text.
 */
package com.ixlefen.yourgamesstats.ui.components

import androidx.compose.ui.graphics.Color

data class BarItem(
    val label: String,
    val value: Float,
    val display: String,
    val color: Color,
)
