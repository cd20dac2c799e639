/*
 * Serializable health report: status and database read "down" when absent, checkedAt null.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class HealthDto(
    val status: String = "down",
    val database: String = "down",
    val checkedAt: String? = null,
)
