/*
 * Holds one Steam account as a serializable record whose fields all have defaults, so decoding
 * accepts input with absent keys.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SteamAccountDto(
    val id: String = "",
    val steamId: String = "",
    val username: String? = null,
    val avatarUrl: String? = null,
    val profileUrl: String? = null,
    val lastSyncAt: String? = null,
    val personaState: Int? = null,
    val communityVisibilityState: Int? = null,
    val steamLevel: Int? = null,
    val currentGameAppId: Int? = null,
    val currentGameName: String? = null,
    val currentGameSince: String? = null
)
