/*
 * Opens a game's page from the Library tab and checks what it shows and what it sends. Every test
 * calls open() first: it signs in, keeps the token in the lateinit field for later backend checks,
 * scrolls the library to the named game and waits for the page's status prompt. Status changes are
 * checked on the backend's stored game. The Steam and store buttons are checked through the next
 * started intent.
 */
package com.ixlefen.yourgamesstats.ui

import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixlefen.yourgamesstats.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class GameDetailTest : AppTest() {
    /**
     * Set by open(); reading it before that throws.
     */
    private lateinit var token: String

    private fun open(name: String) {
        token = signedIn()
        launch()
        click("Library")
        scrollTo(name)
        click(name)
        waitForText("WHERE ARE YOU AT?")
    }

    @Test fun showsPlaytimeLastPlayedGenresAndStoredAchievements() {
        open("Hades")
        scrollTo("Total time")
        waitForText("90 h", substring = true)
        waitForText("7 h", substring = true)
        scrollTo("Achievements")
        scrollTo("Hades 1", substring = true)
    }

    @Test fun achievementsArriveWithTheirSync() {
        // Not among the five most played, so its list is read only when its page opens.
        open("Elden Ring")
        scrollTo("Elden 1")
    }

    @Test fun setsAndClearsItsStatus() {
        open("Hades")
        click("Up next")
        // The status is saved through the server, so the backend is polled instead of the screen.
        // Clicking the same chip again clears the status to null.
        waitUntil(10_000) { backend.userOf(token)!!.games[1145360]!!.status == "planned" }
        click("Up next")
        waitUntil(10_000) { backend.userOf(token)!!.games[1145360]!!.status == null }
    }

    @Test fun aRefusedStatusIsRolledBack() {
        open("Hades")
        // With the backend stopped the write fails, and after the restart the stored status must
        // still be unset.
        backend.stop()
        click("Finished")
        waitForText("Can't reach the service", substring = true)
        backend.start()
        assertNull(backend.userOf(token)!!.games[1145360]!!.status)
    }

    @Test fun showsAllOrFewerAchievements() {
        open("Civilization VI")
        // This game has 15 achievements, so its list starts collapsed behind the count.
        scrollTo("Show all (15)")
        click("Show all (15)")
        scrollTo("Civ 15")
        scrollTo("Show less")
        click("Show less")
        waitForText("Show all (15)")
    }

    @Test fun playsOnSteamAndOpensTheStore() {
        open("Hades")
        click("Play on Steam")
        // Play on Steam sends a view intent with the app's run URI; Store then sends one with the
        // store page.
        val launched = shadowOf(activityNow()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, launched.action)
        assertEquals("steam://run/1145360", launched.dataString)
        click("Store")
        assertEquals("https://store.steampowered.com/app/1145360", shadowOf(activityNow()).nextStartedActivity.dataString)
    }

    @Test fun backReturns() {
        open("Hades")
        pressBack()
        // Back lands on the library, recognized by its search field.
        waitForText("Search your library")
    }
}
