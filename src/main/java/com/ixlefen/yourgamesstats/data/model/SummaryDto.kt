/*
 * Carries a summary of a game library's play statistics, decoded with kotlinx.serialization,
 * together with nested account, insight, trend, heatmap and per-platform data.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so any key absent from the input decodes to zero, null, an empty
 * list or a default-constructed nested object; hour values are read as given, not derived from
 * minutes.
 */
@Serializable
data class SummaryDto(
    val totalGames: Int = 0,
    val totalMinutesPlayed: Int = 0,
    val totalHoursPlayed: Double = 0.0,
    val neverPlayedGames: Int = 0,
    val neverPlayedPercentage: Double = 0.0,
    val averageHoursPerGame: Double = 0.0,
    val recentMinutesPlayed: Int = 0,
    val recentHoursPlayed: Double = 0.0,
    val lastSyncAt: String? = null,
    val steamAccount: SteamAccountDto? = null,
    val insights: InsightsDto = InsightsDto(),
    val playerDna: PlayerDnaDto = PlayerDnaDto(),
    val trend: TrendDto = TrendDto(),
    val heatmap: List<HeatmapDayDto> = emptyList(),
    val wrappedPreview: WrappedPreviewDto = WrappedPreviewDto(),
    val insightCards: List<InsightCardDto> = emptyList(),
    val topGame: TopGameDto? = null,
    val platformBreakdown: List<PlatformBreakdownDto> = emptyList()
)
