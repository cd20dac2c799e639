/*
 * Serializable completion result; missing keys decode to defaults: status "empty", zero counts and
 * rate, and a blank reason.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CompletionInsightDto(
    val status: String = "empty",
    val unlocked: Int = 0,
    val total: Int = 0,
    val rate: Double = 0.0,
    val reason: String = "",
)
