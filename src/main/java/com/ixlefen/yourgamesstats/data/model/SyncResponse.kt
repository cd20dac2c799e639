package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SyncResponse(
    val queued: Boolean = false,
    val syncedGames: Int = 0,
    val lastSyncAt: String? = null,
)
