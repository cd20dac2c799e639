/*
 * Serializable card of text and a score; every field defaults, so absent keys decode.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class InsightCardDto(
    val type: String = "",
    val title: String = "",
    val body: String = "",
    val score: Int = 0,
)
