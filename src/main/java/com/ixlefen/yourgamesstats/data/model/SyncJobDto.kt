package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * status is "queued", "running", "success" or "failed".
 */
@Serializable
data class SyncJobDto(
    val status: String? = null,
    val errorMessage: String? = null,
)
