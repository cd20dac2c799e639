/*
 * Serializable request body carrying a single, required Steam identifier string.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ConnectSteamRequest(
    val steamIdentifier: String
)
