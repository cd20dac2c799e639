/*
 * Serializable record saying an insight is unavailable; status defaults to "unavailable".
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UnavailableInsightDto(
    val status: String = "unavailable",
    val reason: String = ""
)
