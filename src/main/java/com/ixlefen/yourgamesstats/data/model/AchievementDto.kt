/*
 * Carries one achievement's metadata and unlock state as an immutable value that
 * kotlinx.serialization can encode and decode.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits any field; missing optional
 * fields become null and missing flags become false.
 */
@Serializable
data class AchievementDto(
    val apiName: String = "",
    val displayName: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val iconLockedUrl: String? = null,
    val globalPercentage: Double? = null,
    val hidden: Boolean = false,
    val achieved: Boolean = false,
    val unlockedAt: String? = null
)
