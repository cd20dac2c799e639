/*
 * Serializable record for one side of a comparison; every field has a zero or empty default, so
 * keys missing from the input still decode.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CompareSideDto(
    val games: Int = 0,
    val played: Int = 0,
    val hours: Double = 0.0,
    val recentHours: Double = 0.0,
    val topGames: List<YearGameDto> = emptyList(),
    val genres: List<CompareGenreDto> = emptyList(),
)
