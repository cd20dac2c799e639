// Stand-in for the app's backend (not the real service): the Steam side of one user's requests,
// computed from the stand-in's Steam data and what the user has linked, synced and set.
package com.ixlefen.yourgamesstats.stubs

import com.ixlefen.yourgamesstats.data.model.AchievementCoverageDto
import com.ixlefen.yourgamesstats.data.model.AchievementDto
import com.ixlefen.yourgamesstats.data.model.AchievementSyncDto
import com.ixlefen.yourgamesstats.data.model.CompareFriendDto
import com.ixlefen.yourgamesstats.data.model.CompareGenreDto
import com.ixlefen.yourgamesstats.data.model.CompareSideDto
import com.ixlefen.yourgamesstats.data.model.CompletionInsightDto
import com.ixlefen.yourgamesstats.data.model.DayPartBucketDto
import com.ixlefen.yourgamesstats.data.model.FriendCompareDto
import com.ixlefen.yourgamesstats.data.model.FriendLeaderboardRowDto
import com.ixlefen.yourgamesstats.data.model.FriendPlaytimeLeaderboardDto
import com.ixlefen.yourgamesstats.data.model.FriendsLeaderboardDto
import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.data.model.HeatmapDayDto
import com.ixlefen.yourgamesstats.data.model.InsightsDto
import com.ixlefen.yourgamesstats.data.model.LastLaunchDistributionDto
import com.ixlefen.yourgamesstats.data.model.NextAchievementDto
import com.ixlefen.yourgamesstats.data.model.NextAchievementsDto
import com.ixlefen.yourgamesstats.data.model.RarestAchievementDto
import com.ixlefen.yourgamesstats.data.model.SharedGameDto
import com.ixlefen.yourgamesstats.data.model.SharedGamesDto
import com.ixlefen.yourgamesstats.data.model.SteamAccountDto
import com.ixlefen.yourgamesstats.data.model.SummaryDto
import com.ixlefen.yourgamesstats.data.model.SyncJobDto
import com.ixlefen.yourgamesstats.data.model.SyncResponse
import com.ixlefen.yourgamesstats.data.model.TrendDto
import com.ixlefen.yourgamesstats.data.model.YearGameDto
import com.ixlefen.yourgamesstats.data.model.YearReviewDto
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import kotlin.math.roundToInt

internal class SteamStandIn(private val server: BackendStandIn, private val user: BackendStandIn.User) {
    val data = server.data
    val profile: StandInProfile? get() = user.steamId?.let { data.profile(it) }

    private fun linked(): StandInProfile = profile ?: throw IllegalStateException("No Steam profile linked.")

    fun account(): SteamAccountDto? = profile?.let { p ->
        SteamAccountDto(
            id = user.id, steamId = p.steamId, username = p.username, avatarUrl = p.avatarUrl,
            profileUrl = "https://steamcommunity.com/profiles/${p.steamId}", lastSyncAt = user.lastSyncAt,
            communityVisibilityState = if (p.public) 3 else 1, steamLevel = p.steamLevel,
            currentGameAppId = p.currentGameAppId, currentGameName = p.currentGameName,
        )
    }

    fun connect(identifier: String): SteamAccountDto {
        val found = data.find(identifier.trim()) ?: throw NoSuchElementException("No Steam profile matches \"$identifier\".")
        if (user.steamId != null && user.steamId != found.steamId) {
            throw IllegalStateException("Unlink the current Steam profile first.")
        }
        user.steamId = found.steamId
        return account()!!
    }

    /**
     * Reads the library: every game with its counts; the achievement lists of the five most played
     * games come along, the rest wait for their own achievement sync.
     */
    fun sync(): SyncResponse {
        val p = linked()
        if (!p.public) {
            user.latestJob = SyncJobDto("failed", "This Steam profile is private: set game details to Public.")
            return SyncResponse(queued = true, syncedGames = 0, lastSyncAt = user.lastSyncAt)
        }
        val at = BackendStandIn.now()
        var changed = 0
        p.games.forEach { g ->
            val fresh = gameDto(g, at, user.games[g.appId]?.status)
            if (user.games[g.appId]?.copy(lastSyncedAt = at) != fresh) changed++
            user.games[g.appId] = fresh
        }
        p.games.sortedByDescending { it.playtimeForeverMinutes }.take(5).forEach { g ->
            user.achievements.putIfAbsent(g.appId, g.achievements.map(::achievementDto))
        }
        user.lastSyncAt = at
        user.latestJob = SyncJobDto("success")
        return SyncResponse(queued = true, syncedGames = changed, lastSyncAt = at)
    }

    fun syncAchievements(appId: Int): AchievementSyncDto {
        val g = linked().games.firstOrNull { it.appId == appId } ?: return AchievementSyncDto(appId, 0, "not_owned")
        val stored = user.achievements[appId].orEmpty().map { it.apiName }.toSet()
        val all = g.achievements.map(::achievementDto)
        user.achievements[appId] = all
        return AchievementSyncDto(appId, all.count { it.apiName !in stored })
    }

    fun library(): List<GameDto> = user.games.values.sortedBy { it.name }

    fun game(appId: Int): GameDto = user.games[appId] ?: throw NoSuchElementException("Game not in your library.")

    private fun gameDto(g: StandInGame, syncedAt: String, status: String?) = GameDto(
        appId = g.appId, name = g.name, genres = g.genres, metacriticScore = g.metacriticScore,
        headerImageUrl = null, achievementsTotal = g.achievements.size,
        achievementsUnlocked = g.achievements.count { it.achieved },
        achievementsPercentage = if (g.achievements.isEmpty()) 0.0 else g.achievements.count { it.achieved } * 100.0 / g.achievements.size,
        playtimeForeverMinutes = g.playtimeForeverMinutes, playtimeForeverHours = g.playtimeForeverMinutes / 60.0,
        playtime2WeeksMinutes = g.playtime2WeeksMinutes, playtime2WeeksHours = g.playtime2WeeksMinutes / 60.0,
        lastPlayedAt = g.lastPlayedAt, lastSyncedAt = syncedAt, status = status,
    )

    private fun achievementDto(a: StandInAchievement) = AchievementDto(
        apiName = a.apiName, displayName = a.displayName, description = a.description,
        globalPercentage = a.globalPercentage, achieved = a.achieved, unlockedAt = a.unlockedAt,
    )

    fun summary(): SummaryDto {
        val games = library()
        val total = games.sumOf { it.playtimeForeverMinutes }
        val recent = games.sumOf { it.playtime2WeeksMinutes }
        val never = games.count { it.playtimeForeverMinutes == 0 }
        val days = if (user.lastSyncAt == null) emptyList() else profile?.activity.orEmpty().sortedBy { it.date }
        val peak = days.maxOfOrNull { it.minutes }?.takeIf { it > 0 } ?: 1
        val lastWeek = days.takeLast(7).sumOf { it.minutes }
        val weekBefore = days.dropLast(7).takeLast(7).sumOf { it.minutes }
        val streak = days.reversed().takeWhile { it.minutes > 0 }.size
        val unlocked = games.sumOf { it.achievementsUnlocked }
        val achTotal = games.sumOf { it.achievementsTotal }
        return SummaryDto(
            totalGames = games.size, totalMinutesPlayed = total, totalHoursPlayed = total / 60.0,
            neverPlayedGames = never, neverPlayedPercentage = if (games.isEmpty()) 0.0 else never * 100.0 / games.size,
            averageHoursPerGame = if (games.isEmpty()) 0.0 else total / 60.0 / games.size,
            recentMinutesPlayed = recent, recentHoursPlayed = recent / 60.0, lastSyncAt = user.lastSyncAt,
            steamAccount = account(),
            insights = InsightsDto(
                lastLaunchDistribution = dayParts(games),
                completion = CompletionInsightDto(if (achTotal > 0) "ok" else "empty", unlocked, achTotal,
                    if (achTotal > 0) unlocked.toDouble() / achTotal else 0.0),
            ),
            trend = TrendDto(
                direction = when { lastWeek > weekBefore * 1.1 -> "up"; lastWeek < weekBefore * 0.9 -> "down"; else -> "stable" },
                deltaHours = (lastWeek - weekBefore) / 60.0, activeDays = days.count { it.minutes > 0 }, streakDays = streak,
                latestTopGame = games.maxByOrNull { it.playtime2WeeksMinutes }?.takeIf { it.playtime2WeeksMinutes > 0 }?.name,
                source = "activity",
            ),
            heatmap = days.map { HeatmapDayDto(it.date, it.minutes, it.minutes.toDouble() / peak) },
        )
    }

    /** When in the day each game was last launched (UTC hours). */
    private fun dayParts(games: List<GameDto>): LastLaunchDistributionDto {
        val hours = games.mapNotNull { g -> g.lastPlayedAt?.let { Instant.parse(it).atZone(ZoneOffset.UTC).hour } }
        val parts = listOf("morning" to 6..11, "afternoon" to 12..17, "evening" to 18..23, "night" to 0..5)
        return LastLaunchDistributionDto(
            status = if (hours.isEmpty()) "empty" else "ok", source = "lastPlayedAt",
            buckets = parts.map { (key, range) ->
                val count = hours.count { it in range }
                DayPartBucketDto(key, key.replaceFirstChar(Char::uppercase), count, if (hours.isEmpty()) 0.0 else count * 100.0 / hours.size)
            },
        )
    }

    fun yearReview(): YearReviewDto {
        val year = LocalDate.now(ZoneOffset.UTC).year
        val games = library()
        val source = profile?.games.orEmpty()
        fun thisYear(at: String?) = at != null && at.startsWith("$year-")
        val unlockedThisYear = source.flatMap { g -> g.achievements.filter { it.achieved && thisYear(it.unlockedAt) }.map { g to it } }
        val rarest = unlockedThisYear.minByOrNull { it.second.globalPercentage }
        val activity = profile?.activity.orEmpty().filter { it.date.startsWith("$year-") }
        val monthlyMinutes = (1..12).map { m -> activity.filter { it.date.startsWith("$year-%02d".format(m)) }.sumOf { it.minutes } }
        val monthlyUnlocks = (1..12).map { m -> unlockedThisYear.count { it.second.unlockedAt!!.startsWith("$year-%02d".format(m)) } }
        val played = games.filter { thisYear(it.lastPlayedAt) }
        return YearReviewDto(
            year = year, trackedSince = activity.minOfOrNull { it.date }?.let { "${it}T00:00:00Z" }, hoursTracked = monthlyMinutes.sum() / 60.0,
            gamesPlayed = played.size, totalGames = games.size, achievementsUnlocked = unlockedThisYear.size,
            rarestAchievement = rarest?.let { (g, a) -> RarestAchievementDto(a.displayName, g.name, g.appId, a.globalPercentage) },
            busiestMonth = monthlyMinutes.indices.maxByOrNull { monthlyMinutes[it] }?.takeIf { monthlyMinutes[it] > 0 },
            monthlyMinutes = monthlyMinutes, monthlyUnlocks = monthlyUnlocks,
            topGenre = played.flatMap { it.genres }.groupingBy { it.description }.eachCount().maxByOrNull { it.value }?.key,
            gamesFinished = games.count { it.status == "finished" },
            topGames = played.sortedByDescending { it.playtimeForeverMinutes }.take(5)
                .map { YearGameDto(it.appId, it.name, it.playtimeForeverMinutes / 60.0) },
        )
    }

    /** The locked achievements most players have, from the games whose lists have been read. */
    fun nextAchievements(limit: Int): NextAchievementsDto {
        val withAchievements = library().filter { it.achievementsTotal > 0 }
        val read = withAchievements.filter { user.achievements.containsKey(it.appId) }
        val items = read.flatMap { g ->
            user.achievements[g.appId].orEmpty().filter { !it.achieved }.map { a ->
                NextAchievementDto(g.appId, g.name, a.apiName, a.displayName, a.description, null, a.globalPercentage ?: 0.0, a.hidden, g.playtimeForeverMinutes)
            }
        }.sortedByDescending { it.globalPercentage }.take(limit)
        return NextAchievementsDto(AchievementCoverageDto(withAchievements.size, read.size), items)
    }

    private fun friendRow(p: StandInProfile, me: Boolean, hours: Double): FriendLeaderboardRowDto {
        val recent = p.games.sumOf { it.playtime2WeeksMinutes } / 60.0
        return FriendLeaderboardRowDto(
            isCurrentUser = me, steamId = p.steamId, username = p.username, avatarUrl = p.avatarUrl,
            currentGameAppId = p.currentGameAppId, currentGameName = p.currentGameName, visible = p.public,
            totalHours = hours, recent2WeeksHours = recent, dailyEstimateHours = recent / 14,
            monthlyEstimateHours = recent / 14 * 30, yearlyEstimateHours = recent / 14 * 365,
            // A private profile's achievement count is unknown.
            achievementsUnlocked = if (p.public) p.games.sumOf { g -> g.achievementsUnlocked ?: g.achievements.count { it.achieved } } else null,
            achievementsStatus = if (p.public) "ok" else "private",
        )
    }

    fun friendsLeaderboard(): FriendsLeaderboardDto {
        val me = linked()
        val friends = me.friends.mapNotNull { data.profile(it) }
        val visible = friends.filter { it.public }
        // Private friends stay on the board, unranked by Steam's missing data.
        val rows = (friends.map { friendRow(it, false, it.games.sumOf { g -> g.playtimeForeverMinutes } / 60.0) } +
            friendRow(me, true, library().sumOf { it.playtimeForeverMinutes } / 60.0))
        fun ranked(by: (FriendLeaderboardRowDto) -> Double) =
            rows.sortedByDescending(by).mapIndexed { i, r -> r.copy(rank = i + 1) }
        return FriendsLeaderboardDto(
            source = "steam", note = "",
            playtimeLeaderboard = FriendPlaytimeLeaderboardDto(
                total = ranked { it.totalHours }, daily = ranked { it.dailyEstimateHours },
                monthly = ranked { it.monthlyEstimateHours }, yearly = ranked { it.yearlyEstimateHours },
            ),
            achievementsLeaderboard = rows.sortedByDescending { it.achievementsUnlocked ?: 0 }.mapIndexed { i, r -> r.copy(rank = i + 1) },
            privateOrUnavailableCount = friends.size - visible.size,
        )
    }

    private fun side(games: List<Triple<Int, String, Pair<Int, Int>>>, genres: Map<String, Double>): CompareSideDto {
        val totalGenre = genres.values.sum().takeIf { it > 0 } ?: 1.0
        return CompareSideDto(
            games = games.size, played = games.count { it.third.first > 0 },
            hours = games.sumOf { it.third.first } / 60.0, recentHours = games.sumOf { it.third.second } / 60.0,
            topGames = games.sortedByDescending { it.third.first }.take(3).map { YearGameDto(it.first, it.second, it.third.first / 60.0) },
            genres = genres.entries.sortedByDescending { it.value }.take(5).map { CompareGenreDto(it.key, it.value / totalGenre) },
        )
    }

    private fun genreHours(games: List<StandInGame>) = games.flatMap { g -> g.genres.map { it.description to g.playtimeForeverMinutes / 60.0 / g.genres.size } }
        .groupBy({ it.first }, { it.second }).mapValues { it.value.sum() }

    fun compare(steamId: String): FriendCompareDto {
        val me = linked()
        val friend = data.profile(steamId)?.takeIf { it.steamId in me.friends }
            ?: throw NoSuchElementException("This player isn't among your Steam friends.")
        val info = CompareFriendDto(friend.steamId, friend.username, friend.avatarUrl, "https://steamcommunity.com/profiles/${friend.steamId}")
        if (!friend.public) return FriendCompareDto(available = false, reason = "private", friend = info)
        val mine = library()
        val myGenres = genreHours(me.games)
        val theirGenres = genreHours(friend.games)
        val shared = friend.games.mapNotNull { t -> mine.firstOrNull { it.appId == t.appId }?.let { m -> SharedGameDto(t.appId, t.name, m.playtimeForeverHours, t.playtimeForeverMinutes / 60.0) } }
        val overlap = (myGenres.keys + theirGenres.keys).sumOf { k ->
            minOf(myGenres[k] ?: 0.0, theirGenres[k] ?: 0.0) / (myGenres.values.sum().coerceAtLeast(1.0))
        }
        val recommend = friend.games.filter { t ->
            val mineMinutes = mine.firstOrNull { it.appId == t.appId }?.playtimeForeverMinutes ?: 0
            t.playtimeForeverMinutes >= 600 && mineMinutes * 10 < t.playtimeForeverMinutes
        }.sortedByDescending { it.playtimeForeverMinutes }.map { YearGameDto(it.appId, it.name, it.playtimeForeverMinutes / 60.0) }
        return FriendCompareDto(
            available = true, friend = info,
            me = side(mine.map { Triple(it.appId, it.name, it.playtimeForeverMinutes to it.playtime2WeeksMinutes) }, myGenres),
            them = side(friend.games.map { Triple(it.appId, it.name, it.playtimeForeverMinutes to it.playtime2WeeksMinutes) }, theirGenres),
            shared = SharedGamesDto(shared.size, shared),
            tasteMatch = (overlap * 100).roundToInt().coerceIn(0, 100),
            theyRecommend = recommend,
        )
    }
}
