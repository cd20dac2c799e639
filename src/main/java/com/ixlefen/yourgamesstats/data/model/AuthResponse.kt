/*
 * Kotlinx-serializable holder pairing an access token string with its user record.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(val accessToken: String, val user: UserDto)
