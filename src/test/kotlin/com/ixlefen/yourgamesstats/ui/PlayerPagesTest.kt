/*
 * Covers pages reached from home: next achievements, the year summary with its share card, and the
 * comparison with a friend. Each test starts from home(), and a helper opens its page by scrolling
 * to and tapping a home shortcut or a friend's row. Outgoing intents are read from the activity
 * under Robolectric. A stopped backend gives the failure path for next achievements.
 */
package com.ixlefen.yourgamesstats.ui

import android.content.Intent
import android.net.Uri
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixlefen.yourgamesstats.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PlayerPagesTest : AppTest() {
    private fun home() {
        signedIn()
        launch()
        waitForText("YOUR PLAYER TYPE")
    }

    private fun nextAchievements() {
        home()
        scrollTo("In the 100% club")
        click("In the 100% club")
        waitForText("Next achievements")
    }

    @Test fun nextAchievementsLoadAndFilterByGame() {
        nextAchievements()
        // Read from the five most played games; the rest wait for their own sync.
        waitForText("Read 5 of 8 games", substring = true)
        // Tapping a game narrows the list to it: that game's entry shows and another game's entry
        // goes away.
        click("Hades")
        waitForText("Hades 11")
        waitUntil { gone("Civ 13") }
    }

    @Test fun nextAchievementOpensItsGame() {
        nextAchievements()
        scrollTo("Stardew 4")
        click("Stardew 4")
        waitForText("WHERE ARE YOU AT?")
    }

    @Test fun nextAchievementsRetryAfterAFailure() {
        home()
        // Stopped after home has loaded, so only the next-achievements load fails.
        backend.stop()
        scrollTo("In the 100% club")
        click("In the 100% club")
        waitForText("Can't load them")
        backend.start()
        click("Retry")
        // After the restart, Retry must load the same result the first test sees.
        waitForText("Read 5 of 8 games", substring = true)
    }

    private fun year() {
        home()
        scrollTo("Showcase")
        click("Showcase")
        waitForText("YOUR YEAR ON STEAM")
    }

    @Test fun yearLoadsAndSharesItsCard() {
        year()
        click("Share")
        // The notification permission may have been asked for first.
        var chooser: Intent? = null
        // Drains started activities looking for a chooser. An empty queue or a non-chooser intent
        // breaks the inner loop, and the non-chooser is consumed, so the next poll carries on from
        // there.
        waitUntil {
            while (chooser == null) chooser = shadowOf(activityNow()).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } ?: break
            chooser != null
        }
        // The chooser wraps the send intent, which must carry a PNG through the app's file
        // provider.
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/png", send.type)
        val image = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.ixlefen.yourgamesstats.fileprovider", image.authority)
    }

    @Test fun aGameOpensFromTheYear() {
        year()
        scrollTo("The headliners")
        scrollTo("Hades")
        click("Hades")
        waitForText("WHERE ARE YOU AT?")
    }

    private fun compare(friend: String) {
        home()
        click("Discover")
        click("Friends")
        scrollTo(friend)
        click(friend)
    }

    @Test fun comparisonWithAFriendShowsSharedGamesAndStoreLinks() {
        compare("Ada")
        waitForText("Head to head")
        scrollTo("3 games in common", substring = true)
        scrollTo("Baldur's Gate 3")
        click("Baldur's Gate 3")
        // Tapping the shared game's row opens its store page.
        assertEquals("https://store.steampowered.com/app/1086940", shadowOf(activityNow()).nextStartedActivity.dataString)
    }

    @Test fun aPrivateProfileSaysSo() {
        compare("Grace")
        // A private friend shows a notice instead of the comparison.
        waitForText("This friend's profile is private", substring = true)
    }
}
