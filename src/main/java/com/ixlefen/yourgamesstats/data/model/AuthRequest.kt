/*
 * Serializable email-and-password pair; neither field has a default, so decoding needs both keys.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthRequest(
    val email: String,
    val password: String
)
