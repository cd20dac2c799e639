/*
 * Serializable presence update; only status is required, and the other fields default to null.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdatePresenceRequest(
    val status: String,
    val statusText: String? = null,
    val currentGameName: String? = null
)
