/*
 * Kotlinx-serializable snapshot of game and hour totals, genre and category signals, and owned app
 * ids.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding succeeds when a key is absent.
 */
@Serializable
data class AiTasteProfileDto(
    val totalGames: Int = 0,
    val totalHours: Double = 0.0,
    val recentHours: Double = 0.0,
    val topGenres: List<AiTasteSignalDto> = emptyList(),
    val topCategories: List<AiTasteSignalDto> = emptyList(),
    val ownedAppIds: List<Int> = emptyList()
)
