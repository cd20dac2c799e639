/*
 * Serializable genre totals of hours and games, defaulting to an empty name and zeros.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GenreInsightDto(
    val name: String = "",
    val hours: Double = 0.0,
    val games: Int = 0,
)
