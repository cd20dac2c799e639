/*
 * Serializable achievement record with name, game, app id, global percentage and a nullable icon
 * URL; missing keys decode to the defaults shown.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RarestAchievementDto(
    val name: String = "",
    val gameName: String = "",
    val appId: Int = 0,
    val globalPercentage: Double = 0.0,
    val iconUrl: String? = null
)
