package com.ixlefen.yourgamesstats.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Holds only a value and a color, with no label or display text, unlike BarItem.
 */
data class ChartSegment(
    val value: Float,
    val color: Color,
) {
    /** Counts go in as they are. */
    constructor(value: Int, color: Color) : this(value.toFloat(), color)
}
