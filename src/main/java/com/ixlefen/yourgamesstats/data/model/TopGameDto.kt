/*
 * Serializable game record; absent platform, logo or hours take the defaults below.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TopGameDto(
    val appId: Int,
    val platform: String = "steam",
    val name: String,
    val logoUrl: String? = null,
    val hours: Double = 0.0
)
