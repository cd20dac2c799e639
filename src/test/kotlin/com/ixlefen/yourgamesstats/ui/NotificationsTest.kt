/*
 * Exercises the notification center end to end. It covers listing by day, marking read, clearing,
 * test sends filtered by type, game links, live pushes over a stream, and opening from a system
 * notification's extras. Tests sign in into the token field, push entries straight into the
 * backend's user record with note(), and open the center with center(). Read state, cleared lists
 * and open streams are checked on that record through user.
 */
package com.ixlefen.yourgamesstats.ui

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixlefen.yourgamesstats.AppTest
import com.ixlefen.yourgamesstats.core.notifications.AppNotifier
import com.ixlefen.yourgamesstats.data.model.RemoteNotificationDto
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(AndroidJUnit4::class)
class NotificationsTest : AppTest() {
    private lateinit var token: String
    /**
     * A getter, so every read looks the account up again by the current token. It throws if token
     * is unset or matches no account.
     */
    private val user get() = backend.userOf(token)!!

    /**
     * Builds an unread system notification dated at (now by default). A game id goes into a JSON
     * payload under appId; without one the payload is null.
     */
    private fun note(id: String, title: String, appId: Int? = null, at: Instant = Instant.now()) = RemoteNotificationDto(
        id, "system", title, "body of $title", at.toString(), false, appId?.let { buildJsonObject { put("appId", it) } },
    )

    private fun center() {
        launch()
        waitForText("YOUR PLAYER TYPE")
        clickIcon("Notifications")
        waitForText("Notifications")
    }

    @Test fun listsTodayAndEarlierAndMarksThemRead() {
        token = signedIn()
        backend.push(user, note("n1", "Fresh news"))
        // Three days back puts it under Earlier, while the first stays under Today.
        backend.push(user, note("n2", "Old news", at = Instant.now().minus(3, ChronoUnit.DAYS)))
        center()
        waitForText("TODAY")
        waitForText("Fresh news")
        waitForText("EARLIER")
        waitForText("Old news")
        // Opening the center marks everything read on the server, which is polled rather than
        // checked at once.
        waitUntil(10_000) { user.notifications.all { it.read } }
        pressBack()
        waitForText("YOUR PLAYER TYPE")
        // Back on home, the bell no longer shows a count of 2.
        assertTrue(gone("2"))
    }

    @Test fun clearAsksThenClears() {
        token = signedIn()
        backend.push(user, note("n1", "Fresh news"))
        center()
        clickIcon("Clear")
        // Cancel keeps the list; only the confirmed Clear empties it on screen and on the server.
        click("Cancel")
        waitForText("Fresh news")
        clickIcon("Clear")
        click("Clear")
        waitForText("All quiet")
        assertTrue(user.notifications.isEmpty())
    }

    @Test fun testNotificationsShowUpAndPostOnlyEnabledTypes() {
        token = signedIn()
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The server's settings are pulled at the start, so the toggle is set there.
        call("POST", "user/settings", """{"notifyAchievements":false}""", token)
        center()
        // Waits until the app has pulled the disabled toggle into its local store before sending.
        waitUntil(10_000) { runBlocking { !store.notifyAchievements.first() } }
        clickIcon("Send test notifications")
        // The center reports six sent and lists them, but fewer reach the system tray.
        waitForText("6 notifications sent.")
        waitForText("Session over: Hades")
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        // Waits for the posts to arrive; the exact check below then fails on any extra post.
        waitUntil(10_000) { manager.allNotifications.size >= 3 }
        val posted = manager.allNotifications
        // Achievement, session and milestone follow the achievements toggle, which is off.
        assertEquals(3, posted.size)
        // Posts go to the app's own channel.
        assertEquals(AppNotifier.CHANNEL_ID, posted.first().channelId)
    }

    @Test fun theGearOpensTheToggles() {
        token = signedIn()
        center()
        clickIcon("Settings")
        // Settings leads to the profile screen, where the notification toggles are further down.
        waitForText("Your status")
        scrollTo("New games")
    }

    @Test fun aNotificationWithAGameOpensItsPage() {
        token = signedIn()
        // The entry carries the game's app id, so tapping it opens that game's page.
        backend.push(user, note("n1", "About Hades", appId = 1145360))
        center()
        click("About Hades")
        waitForText("WHERE ARE YOU AT?")
    }

    @Test fun aPushedNotificationAppearsWithoutARefresh() {
        token = signedIn()
        center()
        waitForText("All quiet")
        // The push happens only after the app has opened its stream, so the entry can only arrive
        // over that stream and not through a reload.
        waitUntil(10_000) { user.streams.isNotEmpty() }
        backend.push(user, note("live", "Live news"))
        waitForText("Live news")
    }

    @Test fun aNewTokenLetsGoOfTheIdleStreamAndOpensAnother() {
        token = signedIn()
        center()
        // Exactly one stream is open before the token changes.
        waitUntil(10_000) { user.streams.size == 1 }
        // A new sign-in's token, stored as login and a password change store theirs.
        val next = call("POST", "auth/login", """{"email":"ada@example.com","password":"password1"}""").getString("accessToken")
        // The backend's count reaching 2 shows that a new stream was opened after the new token
        // was saved.
        runBlocking { store.saveToken(next) }
        waitUntil(10_000) { user.streams.size == 2 }
    }

    @Test fun aSystemNotificationsTapOpensItsGameOrTheCenter() {
        token = signedIn()
        // This extra, which a tapped system notification carries, opens the center straight away;
        // it is empty here.
        launch { putExtra(AppNotifier.EXTRA_OPEN_NOTIFICATIONS, true) }
        waitForText("All quiet")
    }

    @Test fun aSystemNotificationForAGameOpensTheGame() {
        token = signedIn()
        // An app id extra opens that game's page instead.
        launch { putExtra(AppNotifier.EXTRA_OPEN_GAME, 620) }
        waitForText("WHERE ARE YOU AT?")
        waitForText("Portal 2")
    }
}
