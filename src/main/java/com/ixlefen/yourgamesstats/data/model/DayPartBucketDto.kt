/*
 * Serializable day-part bucket; every field has a default, so missing JSON keys decode as empty or
 * zero.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DayPartBucketDto(
    val key: String = "",
    val label: String = "",
    val count: Int = 0,
    val percentage: Double = 0.0
)
