/*
 * Serializable friend record; every field has a default, so missing keys still decode.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CompareFriendDto(val steamId: String = "", val username: String = "", val avatarUrl: String? = null, val profileUrl: String? = null)
