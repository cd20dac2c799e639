/*
 * Serializable activity trend summary; every field has a default, so any may be absent when
 * decoding.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TrendDto(
    val direction: String = "stable",
    val deltaHours: Double = 0.0,
    val activeDays: Int = 0,
    val streakDays: Int = 0,
    val latestTopGame: String? = null,
    val source: String = ""
)
