package com.ixlefen.yourgamesstats

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixlefen.yourgamesstats.core.notifications.AppNotifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ShellTest : AppTest() {
    @Test fun aGameLinkOpensItsPageOnce() {
        signedIn()
        launch { putExtra(AppNotifier.EXTRA_OPEN_GAME, 620) }
        waitForText("Portal 2")
        waitForText("WHERE ARE YOU AT?")
        pressBack()
        waitForText("YOUR PLAYER TYPE")
        // Consumed: coming back home does not open it again.
        Thread.sleep(500)
        compose.waitForIdle()
        assertTrue(gone("WHERE ARE YOU AT?"))
    }

    @Test fun aLinkArrivingWhileRunningOpensItsScreen() {
        signedIn()
        launch()
        waitForText("YOUR PLAYER TYPE")
        // The intent reaches the activity already on screen through onNewIntent rather than a
        // fresh launch, and it must still open the notifications screen.
        activityNow().let { activity ->
            scenarioNewIntent(Intent(activity, MainActivity::class.java).putExtra(AppNotifier.EXTRA_OPEN_NOTIFICATIONS, true))
        }
        waitForText("All quiet")
    }

    @Test fun backFromARootLeavesTheApp() {
        // Only the language is saved to the store, not the token, so the app starts signed out and
        // the account signs in through the form before Back is pressed on home.
        val token = call("POST", "auth/register", """{"email":"ada@example.com","password":"password1"}""").getString("accessToken")
        call("POST", "user/settings", """{"language":"en"}""", token)
        call("POST", "steam/connect", """{"steamIdentifier":"gabelogan"}""", token)
        call("POST", "steam/sync", token = token)
        kotlinx.coroutines.runBlocking { store.saveLanguage("en") }
        val scenario = launch()
        click("Sign in")
        type("Email", "ada@example.com")
        type("Password", "password1")
        click("Sign in")
        waitForText("YOUR PLAYER TYPE")
        val activity = activityNow()
        pressBack()
        // Nothing is left under home: no splash, no sign-in screen, so the app closes.
        waitUntil { activity.isFinishing || scenario.state == Lifecycle.State.DESTROYED }
    }

    @Test fun tabsKeepTheirOwnState() {
        signedIn()
        launch()
        waitForText("YOUR PLAYER TYPE")
        click("Library")
        // The filter chosen here must still be applied after the trip to Stats and back.
        click("Never played")
        waitForText("2 games you've never launched", substring = true)
        click("Stats")
        waitForText("Statistics")
        click("Library")
        waitForText("2 games you've never launched", substring = true)
    }

    @Test fun debugExtrasActOnlyInADebuggableBuild() {
        val token = signedIn()
        kotlinx.coroutines.runBlocking { store.logout() }
        // launch() defaults to a build that is not debuggable, so debug_token is ignored; with the
        // token logged out just before, the app stays on the welcome screen.
        launch { putExtra("debug_token", token) }
        waitForText("Create an account")
        assertEquals(null, kotlinx.coroutines.runBlocking { store.snapshot().token })
    }
}
