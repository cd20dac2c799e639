/*
 * Serializable per-day minutes and intensity; defaults let missing keys decode.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class HeatmapDayDto(
    val date: String = "",
    val minutes: Int = 0,
    val intensity: Double = 0.0,
)
