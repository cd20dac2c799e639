/*
 * Reduces a list of owned games to a PlayerProfile of totals, shares, a median, genre weights,
 * playtime buckets and achievement counts. profile first builds a base profile with a placeholder
 * Newcomer archetype and no traits. archetype and traits then read that base, and copy fills both
 * in. genreShares is also public and can be called on its own. All shares are fractions in 0..1
 * and fall back to zero when the denominator is zero.
 */
package com.ixlefen.yourgamesstats.domain.insights

import com.ixlefen.yourgamesstats.data.model.GameDto

/**
 * Reduces the owned-games list (per-game playtime, achievements and genres) to a profile,
 * an archetype, and a few traits.
 */
object PlayerInsights {

    // Generic tags skipped when weighting a game's genres.
    private val GENRE_NOISE = setOf("free to play", "free-to-play", "early access", "accesso anticipato")

    // Lowercased tokens that map to an archetype at ≥30% genre share.
    private val STRATEGY_GENRES = setOf("strategy", "strategia")
    private val STORY_GENRES = setOf("rpg", "adventure", "avventura", "gdr")
    private val COMPETITIVE_GENRES = setOf(
        "action", "azione", "sports", "sport", "racing", "corse", "massively multiplayer", "mmo",
    )

    fun profile(games: List<GameDto>): PlayerProfile {
        val total = games.size
        val played = games.filter { it.playtimeForeverMinutes > 0 }
        val totalMinutes = games.sumOf { it.playtimeForeverMinutes.toLong() }
        val recentMinutes = games.sumOf { it.playtime2WeeksMinutes.toLong() }
        val top = played.sortedByDescending { it.playtimeForeverMinutes }.firstOrNull()

        // Example: the top game has 300 minutes out of 1000 in total, so the share is 0.3. The top
        // game is taken only from played games, and top is null only when nothing is played.
        val topShare = if (totalMinutes > 0) (top?.playtimeForeverMinutes ?: 0).toFloat() / totalMinutes else 0f
        val top5Share = if (totalMinutes > 0)
            played.sortedByDescending { it.playtimeForeverMinutes }
                .take(5).sumOf { it.playtimeForeverMinutes.toLong() }.toFloat() / totalMinutes
        else 0f

        // The median covers played games only. Example: hours [1, 2, 5, 9] give (2 + 5) / 2 = 3.5.
        val playedHours = played.map { it.playtimeForeverMinutes / 60.0 }.sorted()
        val median = when {
            playedHours.isEmpty() -> 0.0
            playedHours.size % 2 == 1 -> playedHours[playedHours.size / 2]
            else -> (playedHours[playedHours.size / 2 - 1] + playedHours[playedHours.size / 2]) / 2.0
        }

        val genres = genreShares(games)

        val buckets = PlaytimeBucket.entries.map { bucket ->
            val count = games.count { PlaytimeBucket.of(it.playtimeForeverMinutes) == bucket }
            // The bucket fraction divides by all owned games, unplayed ones included.
            BucketCount(bucket, count, if (total > 0) count.toFloat() / total else 0f)
        }

        val achTotal = games.sumOf { it.achievementsTotal }
        val achUnlocked = games.sumOf { it.achievementsUnlocked }

        val base = PlayerProfile(
            archetype = Archetype.Newcomer,
            traits = emptyList(),
            totalGames = total,
            playedGames = played.size,
            neverPlayedGames = total - played.size,
            playedShare = if (total > 0) played.size.toFloat() / total else 0f,
            totalHours = totalMinutes / 60.0,
            recentHours = recentMinutes / 60.0,
            recentGames = games.count { it.playtime2WeeksMinutes > 0 },
            topGenres = genres,
            buckets = buckets,
            mostPlayed = top,
            topGameShare = topShare,
            top5Share = top5Share,
            averageHoursPerPlayedGame = if (played.isNotEmpty()) (totalMinutes / 60.0) / played.size else 0.0,
            medianHoursPerPlayedGame = median,
            achievementsUnlocked = achUnlocked,
            achievementsTotal = achTotal,
        )
        // The base must exist first because archetype and traits read its derived fields, such as
        // playedShare and dominantGenre.
        return base.copy(archetype = archetype(base), traits = traits(base, games))
    }

    /**
     * Genre weights. Generic tags ("Free to Play", "Early Access") are dropped unless they are
     * all a game has. A game's hours are split evenly across its remaining genres, so
     * multi-genre games don't dominate.
     */
    fun genreShares(games: List<GameDto>, limit: Int = 6): List<GenreShare> {
        val hours = LinkedHashMap<String, Double>()
        val gameCounts = LinkedHashMap<String, Int>()
        for (owned in games) {
            val all = owned.genres.map { it.description.trim() }
                .filter { it.isNotEmpty() }.distinct()
            val real = all.filterNot { it.lowercase() in GENRE_NOISE }
            // A game tagged only "Free to Play" still counts under that tag rather than
            // disappearing.
            val genres = real.ifEmpty { all } // keep the generic tags when nothing else is left
            // Games with no usable genre text add nothing to hours or counts.
            if (genres.isEmpty()) continue
            // Counts include unplayed games, so a genre can have a game count but no hours entry.
            for (g in genres) gameCounts[g] = (gameCounts[g] ?: 0) + 1
            if (owned.playtimeForeverMinutes > 0) {
                val h = owned.playtimeForeverMinutes / 60.0
                // Example: 120 minutes across two genres gives each genre 1.0 hour.
                val share = h / genres.size
                for (g in genres) hours[g] = (hours[g] ?: 0.0) + share
            }
        }
        val totalHours = hours.values.sum()
        // With no played hours there is nothing to weight, so the list is empty.
        if (totalHours <= 0.0) return emptyList()
        // Each share is measured against all genre hours, not only the kept entries, so the
        // returned shares can sum to less than 1.
        return hours.entries.sortedByDescending { it.value }.take(limit).map { (name, h) ->
            GenreShare(name, h, (h / totalHours).toFloat(), gameCounts[name] ?: 0)
        }
    }

    private fun archetype(p: PlayerProfile): Archetype {
        val dominant = p.dominantGenre
        // Archetype implied by a dominant genre, if it matches one of the known groups.
        val genreArchetype = if (dominant != null && dominant.share >= 0.30f) {
            when (dominant.name.lowercase()) {
                in STRATEGY_GENRES -> Archetype.Strategist
                in STORY_GENRES -> Archetype.StorySeeker
                "indie" -> Archetype.IndieSoul
                in COMPETITIVE_GENRES -> Archetype.Competitor
                else -> null
            }
        } else null
        // The first matching rule wins. Example: 100 hours with one game at 50 hours gives a share
        // of 0.5, so the player is Devoted even when most games are unplayed or a genre matches.
        return when {
            p.totalGames == 0 || p.playedGames == 0 || p.totalHours < 2.0 -> Archetype.Newcomer
            p.topGameShare >= 0.45f && p.totalHours >= 50 -> Archetype.Devoted
            // 1 - playedShare is the never-played fraction. Example: 10 games with 3 played gives
            // 0.7, which yields Collector.
            1f - p.playedShare >= 0.6f && p.totalGames >= 10 -> Archetype.Collector
            genreArchetype != null -> genreArchetype
            p.totalHours >= 1500 -> Archetype.Veteran
            p.playedGames >= 15 && p.topGameShare < 0.20f -> Archetype.Explorer
            else -> Archetype.AllRounder
        }
    }

    private fun traits(p: PlayerProfile, games: List<GameDto>): List<Trait> {
        val out = mutableListOf<Trait>()
        if (p.totalHours >= 1000) out += Trait.Veteran
        // 300 * 60 minutes means a single game with at least 300 hours.
        if (games.any { it.playtimeForeverMinutes >= 300 * 60 }) out += Trait.Marathoner
        // ActiveNow and Dormant exclude each other, and recent hours strictly between 0 and 3 give
        // neither.
        when {
            p.recentHours >= 3.0 -> out += Trait.ActiveNow
            p.totalHours > 0 && p.recentHours == 0.0 -> out += Trait.Dormant
        }
        if (p.totalGames >= 5 && 1f - p.playedShare >= 0.30f) out += Trait.BacklogHeavy
        if (p.achievementsTotal >= 20 && p.achievementRate >= 0.5f) out += Trait.Completionist

        val dominant = p.dominantGenre
        if (dominant != null && dominant.share >= 0.5f) {
            out += Trait.Specialist
        } else if (p.topGenres.count { it.share >= 0.08f } >= 5) {
            out += Trait.GenreHopper
        }
        // Cap the count.
        return out.take(4)
    }
}
