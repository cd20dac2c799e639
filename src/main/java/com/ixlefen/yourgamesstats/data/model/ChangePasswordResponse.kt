/*
 * Holds a decoded password-change reply: the access token is required, and the message falls back
 * to empty when absent.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ChangePasswordResponse(
    val accessToken: String,
    val message: String = ""
)
