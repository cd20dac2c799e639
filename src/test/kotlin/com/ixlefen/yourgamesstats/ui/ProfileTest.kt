/*
 * UI tests for the profile screen. Each test signs in, launches the app, moves from the home
 * screen to Profile, works one control, then checks the screen text and, where it matters, the
 * account that the test backend stores. Checks on the server run inside waitUntil with a timeout
 * because the saves arrive some time after the click. Settings the app keeps on the device are
 * read from its store with runBlocking.
 */
package com.ixlefen.yourgamesstats.ui

import android.Manifest
import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixlefen.yourgamesstats.AppTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ProfileTest : AppTest() {
    private lateinit var token: String
    /**
     * Looked up again on every access, so each check sees the account as the server holds it at
     * that moment. The !! fails the test if the account no longer exists.
     */
    private val user get() = backend.users["ada@example.com"]!!

    /**
     * Waits for the home heading before tapping Profile, so the tap cannot land on a screen that
     * is still loading. It then waits for the profile's status section before the test goes on.
     */
    private fun profile() {
        token = signedIn()
        launch()
        waitForText("YOUR PLAYER TYPE")
        click("Profile")
        waitForText("Your status")
    }

    @Test fun languageChangesTheWholeApp() {
        profile()
        scrollTo("🇮🇹 Italiano")
        click("🇮🇹 Italiano")
        waitForText("Lingua")
        waitForText("Statistiche")
        // Picking Italian must translate the visible labels and also save "it" in the account's
        // settings.
        waitUntil(10_000) { user.settings?.language == "it" }
    }

    @Test fun dateFormatIsSavedAndSent() {
        profile()
        scrollTo("Date format")
        click("Date format")
        click("ISO (yyyy-mm-dd)")
        waitUntil(10_000) { user.settings?.dateFormat == "iso" }
        // The choice must reach the device store as well as the server.
        assertEquals("iso", runBlocking { store.dateFormat.first() })
    }

    @Test fun eachToggleIsSavedAndSwitchingOnAsksForPermission() {
        profile()
        val app = shadowOf(context as Application)
        // Each row label is paired with a lambda that reads its flag on the server, so every poll
        // sees the current value.
        listOf("New games" to { user.settings!!.notifications.newGames }, "First plays" to { user.settings!!.notifications.firstPlayed },
            "Achievements and milestones" to { user.settings!!.notifications.achievements }, "Wishlist sales" to { user.settings!!.notifications.wishlist },
            "Service updates" to { user.settings!!.notifications.system }).forEach { (row, value) ->
            scrollTo(row)
            click(row)
            // The first tap must turn the flag off, which means each toggle is expected to start
            // switched on. The second tap turns it back on.
            waitUntil(10_000) { !value() }
            click(row)
            waitUntil(10_000) { value() }
        }
        // Only the last permission request is checked. Switching a toggle back on must have asked
        // for POST_NOTIFICATIONS.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activityNow()).lastRequestedPermission?.requestedPermissions?.first())
    }

    @Test fun editsPresence() {
        profile()
        click("Busy")
        type("Status message", "Raiding")
        type("Current game", "Hades")
        click("Save status")
        waitUntil(10_000) { user.presence.status == "busy" }
        assertEquals("Raiding", user.presence.statusText)
        assertEquals("Hades", user.presence.currentGameName)
        // The profile then shows the status and the message joined by a middle dot.
        waitForText("Busy · Raiding")
    }

    @Test fun updateFromSteam() {
        profile()
        val before = user.lastSyncAt
        scrollTo("Update from Steam now")
        click("Update from Steam now")
        waitForText("Library updated", timeout = 30_000)
        // Only a change in lastSyncAt is required, not any particular value. The 30-second wait
        // allows for a slower sync.
        assert(user.lastSyncAt != before)
    }

    @Test fun opensTheNotificationCenter() {
        profile()
        scrollTo("Notification center")
        click("Notification center")
        waitForText("All quiet")
    }

    @Test fun changePasswordSaysWhenTheCurrentIsWrong() {
        profile()
        scrollTo("Change password")
        click("Change password")
        type("Current password", "not-mine")
        type("New password", "another-pass")
        click("Change")
        waitForText("The current password is wrong.")
        // The new-password field still holds "another-pass" from the failed try. Retyping only the
        // current password is therefore enough for the final assertion.
        type("Current password", "password1")
        click("Change")
        waitForText("Password updated")
        assertEquals("another-pass", user.password)
    }

    @Test fun deletesTheAccount() {
        profile()
        scrollTo("Delete account")
        click("Delete account")
        type("Password", "password1")
        click("Delete")
        // After deletion the app is back on sign-up, and the server no longer has the email.
        waitForText("Create an account")
        assertFalse(backend.users.containsKey("ada@example.com"))
    }

    @Test fun signOutAsksFirst() {
        profile()
        scrollTo("Sign out")
        click("Sign out")
        // Cancelling must leave the Sign out row on screen.
        click("Cancel")
        assertFalse(gone("Sign out"))
        click("Sign out")
        waitForText("Sign out?")
        // The dialog's confirm button has the same label as the row, so clickLast is used to pick
        // it.
        clickLast("Sign out")
        waitForText("Create an account")
        // Signing out must also clear the token saved on the device.
        assertNull(runBlocking { store.snapshot().token })
    }

    @Test fun aboutShowsTheVersionAndTheServices() {
        profile()
        scrollTo("App version")
        waitForText("0.1.0")
        waitForText("Online")
    }
}
