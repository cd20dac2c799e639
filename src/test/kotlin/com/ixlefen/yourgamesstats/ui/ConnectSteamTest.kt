/*
 * Drives the Steam-link step and the account screens through the UI, then checks the result on the
 * backend's user records. linkWith signs in with no profile linked, opens the app on the link
 * step, types the entry and clicks to link. Its hook runs after typing and before the click, which
 * is where the normalized preview is checked. The other tests cover syncing, unlinking behind a
 * confirmation, going back, signing out, and deleting the account after a password check.
 */
package com.ixlefen.yourgamesstats.ui

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixlefen.yourgamesstats.AppTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ConnectSteamTest : AppTest() {
    private fun linkWith(entry: String, beforeLinking: () -> Unit = {}) {
        // steam = null leaves the account unlinked, so the app opens on the link step instead of
        // the tabs.
        signedIn(steam = null)
        launch()
        waitForText("Link your Steam")
        type("Steam profile", entry)
        beforeLinking()
        click("Link profile")
    }

    @Test fun linksBySteamId64AndSaysConnected() {
        linkWith("76561197960287930")
        // Linking waits on the server's lookup and sync, hence the 30-second wait.
        waitForText("Profile connected", timeout = 30_000)
        waitForText("Gabe Logan", substring = true)
        assertEquals("76561197960287930", backend.users["ada@example.com"]!!.steamId)
    }

    @Test fun linksByVanityName() {
        linkWith("gabelogan")
        waitForText("Profile connected", timeout = 30_000)
    }

    @Test fun linksByProfileLink() {
        // The preview must show the vanity name taken out of the link before the click sends it.
        linkWith("https://steamcommunity.com/id/gabelogan/") { waitForText("We'll use: gabelogan") }
        waitForText("Profile connected", timeout = 30_000)
    }

    @Test fun anUnknownProfileShowsTheServersMessage() {
        linkWith("nobody-here")
        // The shown message is the server's refusal, and the account stays unlinked.
        waitForText("No Steam profile matches \"nobody-here\".")
        assertNull(backend.users["ada@example.com"]!!.steamId)
    }

    @Test fun updateNowSyncs() {
        val token = signedIn()
        val before = backend.userOf(token)!!.lastSyncAt
        launch()
        waitForText("Gabe Logan", substring = true)
        clickIcon("Update from Steam")
        waitForText("Library updated", timeout = 30_000)
        // Only checks that the sync timestamp changed, not what it is.
        assert(backend.userOf(token)!!.lastSyncAt != before)
    }

    private fun openManage() {
        launch()
        click("Profile")
        waitForText("Your status")
        // The linked row is below the first screen, so it is scrolled into view first. Its text
        // carries the update time, hence the substring match.
        scrollTo("Linked · updated", substring = true)
        click("Linked · updated", substring = true)
        waitForText("Steam account")
    }

    @Test fun unlinkAsksFirstThenUnlinks() {
        val token = signedIn()
        openManage()
        click("Unlink Steam profile")
        // Cancel must leave the link intact on the server.
        click("Cancel")
        assertEquals("76561197960287930", backend.userOf(token)!!.steamId)
        click("Unlink Steam profile")
        click("Unlink")
        waitForText("Link your Steam")
        assertNull(backend.userOf(token)!!.steamId)
    }

    @Test fun cancelGoesBackOnlyWithAnAccount() {
        signedIn()
        openManage()
        // With an account linked, Back returns to Profile.
        clickIcon("Back")
        waitForText("Your status")
    }

    @Test fun signOutFromTheLinkStep() {
        signedIn(steam = null)
        launch()
        click("Sign out")
        waitForText("Create an account")
        // Signing out must clear the stored token, not just change the screen.
        assertNull(runBlocking { store.snapshot().token })
    }

    @Test fun deleteNeedsTheRightPassword() {
        signedIn(steam = null)
        launch()
        click("Delete account")
        type("Password", "wrong-one")
        click("Delete")
        waitForText("Wrong password.")
        // The wrong password keeps the account on the server; the same dialog then accepts the
        // right one.
        assert(backend.users.containsKey("ada@example.com"))
        type("Password", "password1")
        click("Delete")
        waitForText("Create an account")
        assert(!backend.users.containsKey("ada@example.com"))
    }
}
