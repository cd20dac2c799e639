/*
 * Serializable request body with one required password string; decoding fails if it is missing.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DeleteAccountRequest(
    val password: String
)
