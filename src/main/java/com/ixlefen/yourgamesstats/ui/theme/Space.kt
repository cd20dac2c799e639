/*
 * Defines the spacing scale as fixed dp values from 4 to 32 dp.
 */
package com.ixlefen.yourgamesstats.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing scale in multiples of 4 dp.
 */
object Space {
    val xxs: Dp = 4.dp
    val xs: Dp = 8.dp
    val sm: Dp = 12.dp
    val md: Dp = 16.dp
    val lg: Dp = 20.dp
    val xl: Dp = 24.dp
    val xxl: Dp = 32.dp

    /**
     * Same 20 dp as lg, but kept as its own value.
     */
    val page: Dp = 20.dp
}
