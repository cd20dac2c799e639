package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * accessToken is null when the server asks to verify the email first; message then says so.
 */
@Serializable
data class RegisterResponse(
    val accessToken: String? = null,
    val user: UserDto? = null,
    val message: String = "",
)
