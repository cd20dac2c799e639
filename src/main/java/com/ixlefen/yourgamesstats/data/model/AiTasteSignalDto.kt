/*
 * Serializable named signal pairing hours and a game count with a score.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AiTasteSignalDto(
    val name: String = "",
    val hours: Double = 0.0,
    val games: Int = 0,
    val score: Double = 0.0
)
