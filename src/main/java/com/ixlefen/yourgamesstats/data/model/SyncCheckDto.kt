/*
 * Carries a serializable sync check result; every field has a default, so absent keys decode as
 * false, empty or null.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SyncCheckDto(
    val queued: Boolean = false,
    val reason: String = "",
    val lastSyncAt: String? = null,
    val nextDailySyncAfter: String? = null,
    val latestJob: SyncJobDto? = null,
)
