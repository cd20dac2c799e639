/*
 * Tests for the statistics screen and for the PlayerInsights rules behind it. The helper creates
 * an account with no Steam link, then links and syncs it through the backend's HTTP routes before
 * the app starts. This way the screen opens on data that is already stored. The last test calls
 * PlayerInsights directly with a small hand-made library and checks the counts, the median, the
 * genre split, the archetype and the playtime buckets.
 */
package com.ixlefen.yourgamesstats.ui

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixlefen.yourgamesstats.AppTest
import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.data.model.SteamStoreCategoryDto
import com.ixlefen.yourgamesstats.domain.insights.Archetype
import com.ixlefen.yourgamesstats.domain.insights.PlayerInsights
import com.ixlefen.yourgamesstats.domain.insights.PlaytimeBucket
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StatsTest : AppTest() {
    /**
     * steam = null leaves the account unlinked, and sync = false links it without syncing. Only
     * the default profile, once synced, is expected to show "2 never launched", so only that case
     * waits for the text before the token is returned.
     */
    private fun stats(steam: String? = "gabelogan", sync: Boolean = true): String {
        val token = signedIn(steam = null)
        if (steam != null) {
            call("POST", "steam/connect", """{"steamIdentifier":"$steam"}""", token)
            if (sync) call("POST", "steam/sync", token = token)
        }
        launch()
        click("Stats")
        waitForText("Statistics")
        if (steam == "gabelogan" && sync) waitForText("2 never launched")
        return token
    }

    @Test fun figuresComeFromTheAccountsData() {
        stats()
        waitForText("363", substring = true)
        waitForText("2 never launched")
        listOf("Where your time goes", "How you use your library", "How loyal you are", "Recent activity",
            "When you play", "Achievements", "Personal chart").forEach { scrollTo(it) }
        scrollTo("Civilization VI", substring = true)
    }

    @Test fun neverLaunchedBucketOpensTheLibrary() {
        stats()
        scrollTo("Never launched")
        click("Never launched")
        // The library heading's count must match the two games that were never launched.
        waitForText("2 games you've never launched", substring = true)
    }

    @Test fun aGameOpensItsPage() {
        stats()
        scrollTo("Personal chart")
        // Hades is looked for inside the personal chart section, and tapping it opens that game's
        // page.
        scrollTo("Hades")
        click("Hades")
        waitForText("WHERE ARE YOU AT?")
    }

    @Test fun emptyStateBeforeTheFirstSync() {
        // A linked profile with nothing synced has no hours to read.
        stats(steam = "newbie")
        waitForText("No hours to read yet")
    }

    @Test fun playerInsightsRules() {
        // Builds a minimal GameDto in which every genre has id 0 and the given description.
        fun game(id: Int, minutes: Int, vararg genres: String, recent: Int = 0) = GameDto(
            appId = id, name = "g$id", playtimeForeverMinutes = minutes, playtime2WeeksMinutes = recent,
            genres = genres.map { SteamStoreCategoryDto(0, it) },
        )
        val profile = PlayerInsights.profile(listOf(
            game(1, 600, "Strategy", "Free to Play"), game(2, 300, "Strategy", "RPG"), game(3, 0, "Action"), game(4, 60, "Free to Play", recent = 30),
        ))
        assertEquals(4, profile.totalGames)
        // Game 3 has 0 minutes, so it is the only game never played.
        assertEquals(1, profile.neverPlayedGames)
        // The total is 600 + 300 + 0 + 60 = 960 minutes, which is 16 hours.
        assertEquals(16.0, profile.totalHours, 0.001)
        // The median of 1, 5 and 10 played hours.
        assertEquals(5.0, profile.medianHoursPerPlayedGame, 0.001)
        assertEquals(1, profile.mostPlayed!!.appId)
        // Noise tags are dropped unless they are all a game has; hours split across the rest.
        val genres = PlayerInsights.genreShares(listOf(game(1, 600, "Strategy", "Free to Play"), game(2, 300, "Strategy", "RPG"), game(4, 60, "Free to Play")))
        // Game 1 gives its 10 hours to Strategy alone, because Free to Play is dropped. Game 2
        // splits 5 hours into 2.5 for Strategy and 2.5 for RPG. Game 4 keeps its 1 hour on Free to
        // Play, since that is its only tag. This gives Strategy 12.5, RPG 2.5 and Free to Play
        // 1.0.
        assertEquals(listOf("Strategy" to 12.5, "RPG" to 2.5, "Free to Play" to 1.0), genres.map { it.name to it.hours })
        // Expected here because Strategy takes most of the hours.
        assertEquals(Archetype.Strategist, profile.archetype)
        assertEquals(PlaytimeBucket.Never, PlaytimeBucket.of(0))
        // 59 minutes is still Tried, and 6000 minutes (100 hours) is Huge.
        assertEquals(PlaytimeBucket.Tried, PlaytimeBucket.of(59))
        assertEquals(PlaytimeBucket.Huge, PlaytimeBucket.of(6000))
        // An empty library falls back to Newcomer.
        assertEquals(Archetype.Newcomer, PlayerInsights.profile(emptyList()).archetype)
    }
}
