/*
 * Covers the Discover tab: the premium For You section, free-text and suggestion searches, and the
 * friends leaderboard. discover() signs in, and when asked it marks the account paid on the
 * backend before launch, so the first load already sees that state. It then waits for home and
 * opens Discover. Store links are checked through the intents the activity started under
 * Robolectric.
 */
package com.ixlefen.yourgamesstats.ui

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performImeAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixlefen.yourgamesstats.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class DiscoverTest : AppTest() {
    private fun discover(paid: Boolean) {
        signedIn()
        // Billing answers unpaid; only a test marks an account as paid.
        if (paid) backend.paidUsers.add("ada@example.com")
        launch()
        waitForText("YOUR PLAYER TYPE")
        click("Discover")
    }

    @Test fun forYouStaysBehindThePaywallAfterTheSandboxCheckout() {
        discover(paid = false)
        waitForText("Get Premium")
        click("Get Premium")
        waitUntil { backend.users["ada@example.com"] != null }
        // After the checkout, the paywall must still show and the account must still be unpaid on
        // the backend.
        waitForText("Get Premium")
        assertFalse("ada@example.com" in backend.paidUsers)
    }

    @Test fun paidForYouShowsTheScoutsPicksAndOpensTheStore() {
        discover(paid = true)
        waitForText("AI Scout")
        scrollTo("Picked for you")
        scrollTo("Slay the Spire")
        click("Slay the Spire")
        // Other activities may have started first, so started intents are drained until the first
        // view intent. first() throws if the queue runs out before one is found.
        val opened = generateSequence { shadowOf(activityNow()).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("https://store.steampowered.com/app/646570", opened.dataString)
    }

    @Test fun describeAGameSearchesAndClears() {
        discover(paid = true)
        type("What are you looking for?", "strategy on sale")
        // Sends the IME action to the first editable field, which submits the query the way the
        // keyboard's action key would.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText))[0].performImeAction()
        waitForText("Results")
        waitForText("On sale")
        scrollTo("Mount & Blade II")
        scrollTo("Close")
        click("Close")
        // Close must remove the results section.
        waitUntil { gone("Results") }
    }

    @Test fun suggestionChipsSearch() {
        discover(paid = true)
        waitForText("Ideas from your profile")
        click("Strategy to discover")
        waitForText("Results")
        scrollTo("Slay the Spire")
    }

    @Test fun friendsLeaderboardForEachPeriod() {
        discover(paid = false)
        click("Friends")
        waitForText("Ada")
        // Each period chip must still list the friend after the switch.
        listOf("Year", "Month", "Today", "All time").forEach { period ->
            click(period)
            waitForText("Ada")
        }
        // The private-profile count is matched exactly as the screen renders it.
        scrollTo("1 friends have private profiles and aren't ranked.")
    }
}
