/*
 * Kotlinx-serializable holder for a single message string, defaulted when the key is missing.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MessageDto(
    val message: String = "",
)
