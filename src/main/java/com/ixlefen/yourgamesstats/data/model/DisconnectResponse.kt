/*
 * Serializable holder for one disconnected flag, which falls back to false when the field is
 * missing.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DisconnectResponse(
    val disconnected: Boolean = false
)
