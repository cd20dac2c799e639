/*
 * Serializable holder of a count and a game list; either field takes its default when absent from
 * input.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SharedGamesDto(
    val count: Int = 0,
    val games: List<SharedGameDto> = emptyList()
)
