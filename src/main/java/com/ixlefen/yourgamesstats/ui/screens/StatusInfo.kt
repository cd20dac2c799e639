package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Display label, color and icon for a status. */
data class StatusInfo(val label: String, val color: Color, val icon: ImageVector)
