/*
 * Serializable payload holding a single status string that may be null.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GameStatusRequest(
    val status: String?
)
