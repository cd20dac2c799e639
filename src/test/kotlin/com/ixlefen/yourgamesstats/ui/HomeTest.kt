/*
 * Checks the home dashboard: its sections, recovery after a failed load, the unread bell,
 * pull-to-refresh, and where each tile or shortcut leads. home() signs in, launches and waits for
 * the player-type header, which marks the first load as done. Tests that stop the backend or seed
 * notifications do their own setup, so it happens before or after launch as each case needs.
 */
package com.ixlefen.yourgamesstats.ui

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixlefen.yourgamesstats.AppTest
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HomeTest : AppTest() {
    private fun home() {
        signedIn()
        launch()
        waitForText("YOUR PLAYER TYPE")
    }

    @Test fun dashboardShowsTheAccountsData() {
        home()
        waitForText("Playing now")
        waitForText("Hades")
        scrollTo("Your library")
        // 9 games in the stand-in's library, 7 of them played.
        waitForText("9")
        scrollTo("Your favorites")
        waitForText("Civilization VI")
        scrollTo("Fun facts")
        scrollTo("Waiting for you")
        waitForText("Elden Ring")
    }

    @Test fun tryAgainAfterAFailedLoad() {
        signedIn()
        // Stopped before launch so that the very first load fails and shows the retry state.
        backend.stop()
        launch()
        waitForText("Can't refresh")
        backend.start()
        click("Try again")
        waitForText("YOUR PLAYER TYPE")
    }

    @Test fun theBellShowsUnreadAndOpensTheCenter() {
        val token = signedIn()
        // The server creates the notifications before launch, and the bell is expected to show 6
        // unread.
        call("POST", "notifications/simulate", token = token)
        launch()
        waitForText("6")
        clickIcon("Notifications")
        waitForText("TODAY")
    }

    @Test fun pullToRefreshReloads() {
        val token = signedIn()
        launch()
        waitForText("YOUR PLAYER TYPE")
        // Seeded after the first load, so only the refresh can bring the count in.
        call("POST", "notifications/simulate", token = token)
        pullToRefresh()
        waitForText("6")
    }

    @Test fun theAvatarOpensProfile() {
        home()
        // The avatar is found by its one-letter text.
        click("G")
        waitForText("Your status")
    }

    @Test fun aGameOpensItsPage() {
        home()
        click("Playing now")
        waitForText("WHERE ARE YOU AT?")
    }

    @Test fun neverPlayedOpensTheLibraryFiltered() {
        home()
        scrollTo("Never played")
        click("Never played")
        waitForText("games you've never launched", substring = true)
    }

    @Test fun detailsOpensStats() {
        home()
        scrollTo("Details")
        click("Details")
        waitForText("Statistics")
    }

    @Test fun shortcutsOpenYearAndNextAchievements() {
        home()
        scrollTo("Showcase")
        click("Showcase")
        waitForText("YOUR YEAR ON STEAM")
        // Back from the year page returns to home, where the next shortcut is scrolled to.
        clickIcon("Back")
        scrollTo("In the 100% club")
        click("In the 100% club")
        waitForText("Next achievements")
    }
}
