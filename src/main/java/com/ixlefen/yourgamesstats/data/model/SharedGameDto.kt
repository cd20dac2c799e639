/*
 * Holds one game's id, name and both players' hours; absent keys decode to zero.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SharedGameDto(
    val appId: Int = 0,
    val name: String = "",
    val myHours: Double = 0.0,
    val theirHours: Double = 0.0,
)
