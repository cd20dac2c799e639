/*
 * Kotlinx-serializable record of a status, a source and day-part buckets; each field takes its
 * default when its key is absent.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LastLaunchDistributionDto(
    val status: String = "empty",
    val source: String = "",
    val buckets: List<DayPartBucketDto> = emptyList(),
)
