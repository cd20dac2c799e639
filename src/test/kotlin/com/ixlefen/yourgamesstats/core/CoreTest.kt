/*
 * Exercises core pieces without the UI: the repository and network module against a MockWebServer,
 * the session store's record of shown notifications, the mapping of notification types to settings
 * and texts, and the update check. Each test points the API address property at the mock server
 * and starts logged out. The server answers queued responses in order and records each request, so
 * takeRequest reads them back in the order the code sent them.
 */
package com.ixlefen.yourgamesstats.core

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixlefen.yourgamesstats.core.network.NetworkModule
import com.ixlefen.yourgamesstats.core.notifications.NotificationContent
import com.ixlefen.yourgamesstats.core.session.SessionStore
import com.ixlefen.yourgamesstats.core.update.AppUpdateManager
import com.ixlefen.yourgamesstats.data.model.RemoteNotificationDto
import com.ixlefen.yourgamesstats.data.repository.YourGamesStatsRepository
import com.ixlefen.yourgamesstats.domain.model.NotificationSettings
import com.ixlefen.yourgamesstats.domain.model.NotificationType
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class CoreTest {
    private val server = MockWebServer()
    private val store = SessionStore(ApplicationProvider.getApplicationContext())

    @Before fun start() {
        // Cleared before each test because FileProvider keeps the roots of the first context it
        // saw, and the update test's install intent goes through it.
        com.ixlefen.yourgamesstats.forgetFileProviderRoots()
        server.start()
        // Set before any NetworkModule is built in a test, so its calls reach the mock server.
        System.setProperty("yourgamesstats.api", server.url("/").toString())
        runBlocking { store.logout() }
    }

    @After fun stop() {
        server.shutdown()
        // A system property is global, so it is cleared to keep it from carrying into other tests.
        System.clearProperty("yourgamesstats.api")
    }

    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    @Test fun loginStoresTheTokenThatLaterCallsCarry() = runBlocking {
        val network = NetworkModule(store)
        val repository = YourGamesStatsRepository(network, store)
        server.enqueue(json("""{"accessToken":"tok-1","user":{"id":"u1","email":"a@b.c"}}"""))
        // This empty list answers games(), since responses are served in the order they were
        // queued.
        server.enqueue(json("""[]"""))
        repository.login("a@b.c", "secret")
        // login saves the token in the store; priming copies it into the network module before the
        // next call.
        network.primeToken(store.snapshot().token)
        repository.games()
        assertEquals("/auth/login", server.takeRequest().path)
        assertEquals("Bearer tok-1", server.takeRequest().getHeader("Authorization"))
        network.close()
    }

    @Test fun wrongCredentialsBecomeTheTranslatedMessage() = runBlocking {
        val repository = YourGamesStatsRepository(NetworkModule(store), store).apply { language = AppLanguage.EN }
        // A 401 from login becomes the message in the repository's language, here EN, and no token
        // is saved.
        server.enqueue(MockResponse().setResponseCode(401))
        val error = runCatching { repository.login("a@b.c", "bad") }.exceptionOrNull()
        assertEquals("Wrong email or password.", error?.message)
        assertEquals(null, store.snapshot().token)
    }

    @Test fun claimUnshownReturnsOnlyNewIdsAndKeepsTheNewest200() = runBlocking {
        // The blank id is dropped, so only a and b come back.
        assertEquals(listOf("a", "b"), store.claimUnshown(listOf("a", "b", " ")))
        // a was claimed by the previous call, so only c is new.
        assertEquals(listOf("c"), store.claimUnshown(listOf("a", "c")))
        store.claimUnshown((1..200).map { "n$it" })
        // "a", "b" and "c" fell out of the 200 kept, so they count as new again; n200 does not.
        assertEquals(listOf("a"), store.claimUnshown(listOf("a", "n200")))
    }

    @Test fun notificationTypesMapToTheirSettingsAndTexts() {
        val settings = NotificationSettings(achievements = false, wishlist = false)
        assertTrue(NotificationContent.enabled("new_game", settings))
        assertFalse(NotificationContent.enabled("session", settings))
        assertFalse(NotificationContent.enabled("milestone", settings))
        assertFalse(NotificationContent.enabled("wishlist_sale", settings))
        assertEquals(NotificationType.System, NotificationContent.type("sync_failed"))
        // A type with no matching setting stays enabled.
        assertTrue(NotificationContent.enabled("anything", settings))

        fun remote(type: String, data: String?) = RemoteNotificationDto(
            id = "n1", type = type, title = "T", body = "B", createdAt = "2026-01-01T00:00:00Z",
            data = data?.let { Json.parseToJsonElement(it) as JsonObject },
        )
        val achievement = NotificationContent.toApp(
            remote("achievement", """{"appId":440,"gameName":"TF2","delta":3,"names":["Medic"],"rarest":1.34}"""), AppLanguage.EN,
        )
        assertEquals("3 achievements unlocked", achievement.title)
        // delta 3 with one name gives “Medic” and 2 more; rarest 1.34 is shown with one decimal as
        // 1.3%.
        assertEquals("TF2: “Medic” and 2 more. The rarest is owned by 1.3% of players.", achievement.body)
        assertEquals(440, achievement.appId)
        // 125 minutes read as 2 h 5 min in Italian.
        assertEquals(
            "Hai giocato 2 h 5 min.",
            NotificationContent.text(remote("session", """{"gameName":"TF2","minutes":125}"""), AppLanguage.IT).second,
        )
        // With no data, first_play keeps the title and body the server sent.
        assertEquals("T" to "B", NotificationContent.text(remote("first_play", null), AppLanguage.EN))
    }

    @Test fun updateCheckGoesOnWithoutANewerVersionAndInstallsANewerOne() = runBlocking {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val updates = AppUpdateManager(activity = activity, networkModule = NetworkModule(store))
        server.enqueue(json("""{"versionCode":1,"versionName":"0.1.0","apkUrl":"app/apk"}"""))
        // A version that is not newer returns true so start-up goes on, and no install activity is
        // started.
        assertTrue(updates.checkAndInstallIfAvailable())
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        server.enqueue(json("""{"versionCode":2,"versionName":"0.2.0","apkUrl":"app/apk","mandatory":true}"""))
        server.enqueue(MockResponse().setBody("APK"))
        // A newer version returns false, downloads the APK from apkUrl resolved against the server
        // address and opens it with ACTION_VIEW through the app's FileProvider.
        assertFalse(updates.checkAndInstallIfAvailable())
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.ixlefen.yourgamesstats.fileprovider", install.data?.authority)
        // Two version checks, then the single download.
        assertEquals(listOf("/app/version", "/app/version", "/app/apk"), List(3) { server.takeRequest().path })
    }
}
