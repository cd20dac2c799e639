/*
 * Serializable result whose defaults make missing fields read as status unavailable, null minutes,
 * empty reason.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AverageSessionDto(
    val status: String = "unavailable",
    val minutes: Int? = null,
    val reason: String = "",
)
