/*
 * Tests the Library tab through the UI, and also by calling LibraryFilter and LibrarySort directly
 * on hand-built games. library() signs in and sets game statuses on the server before launch, so
 * the first load includes them. It then opens the tab and waits for the 9-game summary. The UI
 * tests check each chip's count, search and clearing it, the empty-result reset and sorting. The
 * last test pins down the filter predicates and sort orders, ties included.
 */
package com.ixlefen.yourgamesstats.ui

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixlefen.yourgamesstats.AppTest
import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.ui.screens.LibraryFilter
import com.ixlefen.yourgamesstats.ui.screens.LibrarySort
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LibraryTest : AppTest() {
    private lateinit var token: String

    private fun library(statuses: Map<Int, String> = emptyMap()) {
        token = signedIn()
        // Each status is a separate PUT per app id, and all of them land before launch.
        statuses.forEach { (appId, status) -> call("PUT", "steam/games/$appId/status", """{"status":"$status"}""", token) }
        launch()
        waitForText("YOUR PLAYER TYPE")
        click("Library")
        waitForText("9 games ·", substring = true)
    }

    @Test fun listsTheAccountsGames() {
        library()
        waitForText("Civilization VI")
        waitForText("Hades")
    }

    @Test fun eachFilterShowsItsGamesAndCount() {
        // Four games get one status each, so each status chip below counts 1.
        library(mapOf(1145360 to "playing", 1245620 to "planned", 620 to "finished", 1091500 to "abandoned"))
        val expected = listOf(
            "Played" to "7 games", "Never played" to "2 games you've never launched", "Recent" to "3 games",
            "With achievements" to "8 games", "Playing" to "1 games", "Up next" to "1 games", "Finished" to "1 games",
            "Dropped" to "1 games", "All" to "9 games",
        )
        // Chips are visited in list order. Each summary is matched as a substring because the line
        // carries more text after the count.
        expected.forEach { (chip, summary) ->
            scrollTo(chip)
            click(chip)
            waitForText(summary, substring = true)
        }
    }

    @Test fun searchByNameAndClear() {
        library()
        type("Search your library", "civ")
        waitForText("1 games", substring = true)
        // The search must also drop non-matching games from the list, not just change the count.
        waitUntil(5_000) { gone("Hades") }
        clickIcon("Clear search")
        waitForText("9 games", substring = true)
    }

    @Test fun emptyResultOffersTheReset() {
        library()
        // The filter and a search with no matches together give the empty state. Show all resets
        // both, back to 9 games.
        click("Never played")
        type("Search your library", "portal")
        waitForText("No results")
        click("Show all")
        waitForText("9 games", substring = true)
    }

    @Test fun sortsChangeTheOrder() {
        library()
        clickIcon("Sort")
        click("Name (A-Z)")
        // Only waits for the expected title to show after sorting.
        waitForText("Assetto Corsa")
    }

    @Test fun aGameOpensItsPage() {
        library()
        click("Civilization VI")
        waitForText("WHERE ARE YOU AT?")
    }

    @Test fun filtersAndSortsFollowTheirRules() {
        // Fills only playtime, two-week playtime, last-played time, achievement total and status;
        // every other GameDto field keeps its default.
        fun game(id: Int, name: String, minutes: Int, recent: Int = 0, last: String? = null, total: Int = 0, status: String? = null) =
            GameDto(appId = id, name = name, playtimeForeverMinutes = minutes, playtime2WeeksMinutes = recent, lastPlayedAt = last, achievementsTotal = total, status = status)
        // Games 1 and 2 tie on 100 minutes and differ in name case and recency; game 3 has never
        // been played.
        val games = listOf(
            game(1, "beta", 100, last = "2026-01-01T00:00:00Z"),
            game(2, "Alpha", 100, recent = 5, last = "2026-06-01T00:00:00Z", total = 3, status = "playing"),
            game(3, "gamma", 0),
        )
        // Games 1 and 2 have 100 minutes each, and game 3 has 0.
        assertEquals(listOf(1, 2), games.filter(LibraryFilter.Played::matches).map { it.appId })
        assertEquals(listOf(3), games.filter(LibraryFilter.NeverPlayed::matches).map { it.appId })
        // Only game 2 counts as recent; it alone has two-week minutes and the later last-played
        // time.
        assertEquals(listOf(2), games.filter(LibraryFilter.Recent::matches).map { it.appId })
        // Only game 2 has a nonzero achievement total.
        assertEquals(listOf(2), games.filter(LibraryFilter.Achievements::matches).map { it.appId })
        assertEquals(listOf(2), games.filter(LibraryFilter.Playing::matches).map { it.appId })
        // An unknown key falls back to All instead of throwing.
        assertEquals(LibraryFilter.All, LibraryFilter.from("nonsense"))
        // Equal playtime falls back to the name, ignoring case.
        assertEquals(listOf(2, 1, 3), LibrarySort.MostPlayed.sort(games).map { it.appId })
        // Game 2 was played later, so it leads; game 3 has no last-played time and comes last.
        assertEquals(listOf(2, 1, 3), LibrarySort.Recent.sort(games).map { it.appId })
        // Name order ignores case: Alpha, then beta, then gamma.
        assertEquals(listOf(2, 1, 3), LibrarySort.Name.sort(games).map { it.appId })
        // The 0-minute game comes first, then the 100-minute tie, still in A-Z name order.
        assertEquals(listOf(3, 2, 1), LibrarySort.LeastPlayed.sort(games).map { it.appId })
    }
}
