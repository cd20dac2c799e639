package com.ixlefen.yourgamesstats.domain.insights

import com.ixlefen.yourgamesstats.data.model.GameDto

/**
 * The user's compass: an [archetype] (the headline "who am I") plus the
 * supporting evidence — game buckets, genre mix and concrete stats.
 */
data class PlayerProfile(
    val archetype: Archetype,
    val traits: List<Trait>,
    val totalGames: Int,
    val playedGames: Int,
    val neverPlayedGames: Int,
    /** playedGames / totalGames, 0..1. */
    val playedShare: Float,
    val totalHours: Double,
    val recentHours: Double,
    val recentGames: Int,
    /** Genre mix; the first entry is the dominant genre. */
    val topGenres: List<GenreShare>,
    /** Playtime buckets, each with its game count. */
    val buckets: List<BucketCount>,
    val mostPlayed: GameDto?,
    /** Share of all-time hours sitting in the single most-played game. */
    val topGameShare: Float,
    /** Share of all-time hours sitting in the five most-played games. */
    val top5Share: Float,
    val averageHoursPerPlayedGame: Double,
    val medianHoursPerPlayedGame: Double,
    val achievementsUnlocked: Int,
    val achievementsTotal: Int,
) {
    /**
     * A zero total gives 0 rather than the NaN or Infinity a float division would give; e.g. 30 of
     * 120 unlocked gives 0.25.
     */
    val achievementRate: Float
        get() = if (achievementsTotal > 0) achievementsUnlocked.toFloat() / achievementsTotal else 0f

    /**
     * Hours expressed as 24-hour days, e.g. 36 hours is 1.5.
     */
    val totalDays: Double get() = totalHours / 24.0

    /** The user's dominant genre — first entry of the mix. */
    val dominantGenre: GenreShare? get() = topGenres.firstOrNull()

    /**
     * Counts owned games, not playtime, so a library of only never-played games still has data.
     */
    val hasData: Boolean get() = totalGames > 0
}
