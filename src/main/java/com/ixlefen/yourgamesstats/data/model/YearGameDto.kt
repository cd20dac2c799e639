/*
 * Serializable record pairing a game's app id and name with its hours.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class YearGameDto(
    val appId: Int = 0,
    val name: String = "",
    val hours: Double = 0.0
)
