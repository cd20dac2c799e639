/*
 * Serializable payload with one required email string, so decoding fails if it is absent.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForgotPasswordRequest(val email: String)
