/*
 * Serializable Windows, Mac and Linux flags, each false unless the input sets it.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SteamPlatformDto(
    val windows: Boolean = false,
    val mac: Boolean = false,
    val linux: Boolean = false
)
