/*
 * Groups the insight sections into one serializable value, where each field has a default so that
 * decoding input without a section yields an empty list or a default-constructed section instead
 * of an error.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class InsightsDto(
    val favoriteGenres: List<GenreInsightDto> = emptyList(),
    val lastLaunchDistribution: LastLaunchDistributionDto = LastLaunchDistributionDto(),
    val activityPersona: ActivityPersonaDto = ActivityPersonaDto(),
    val completion: CompletionInsightDto = CompletionInsightDto(),
    val playtimeByDayPart: UnavailableInsightDto = UnavailableInsightDto(),
    val averageSession: AverageSessionDto = AverageSessionDto()
)
