package com.ixlefen.yourgamesstats

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixlefen.yourgamesstats.core.session.SessionStore
import com.ixlefen.yourgamesstats.core.session.dataStore
import com.ixlefen.yourgamesstats.stubs.BackendStandIn
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Rule
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app as it starts: the backend stand-in on a port of this machine, the address setting
 * pointed at it, a clean session store, then MainActivity.
 */
abstract class AppTest {
    val context: Context = ApplicationProvider.getApplicationContext()
    val backend = BackendStandIn().start()
    val store = SessionStore(context)
    private val http = OkHttpClient()
    private var scenario: ActivityScenario<MainActivity>? = null

    @get:Rule val compose = createEmptyComposeRule()

    init {
        forgetFileProviderRoots()
        System.setProperty("yourgamesstats.api", backend.baseUrl)
        runBlocking { context.dataStore.edit { it.clear() } }
    }

    @After fun stopBackend() {
        scenario?.close()
        backend.stop()
    }

    fun launch(debuggable: Boolean = false, extras: Intent.() -> Unit = {}): ActivityScenario<MainActivity> {
        if (debuggable) context.applicationInfo.flags = context.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val intent = Intent(context, MainActivity::class.java).apply(extras)
        return ActivityScenario.launch<MainActivity>(intent).also { scenario = it }
    }

    /** The activity the scenario shows now. */
    fun activityNow(): MainActivity {
        var shown: MainActivity? = null
        scenario!!.onActivity { shown = it }
        return shown!!
    }

    /** Delivers an intent to the running activity, as a tapped notification does. */
    fun scenarioNewIntent(intent: Intent) {
        scenario!!.onActivity { androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent) }
        compose.waitForIdle()
    }

    /** The system Back. */
    fun pressBack() {
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    /** Calls the stand-in over HTTP as the app would and returns the JSON answer. */
    fun call(method: String, path: String, body: String? = null, token: String? = null): JSONObject {
        val request = Request.Builder().url(backend.baseUrl + path)
            .method(method, body?.toRequestBody("application/json".toMediaType()) ?: if (method == "POST") "{}".toRequestBody() else null)
            .apply { if (token != null) header("Authorization", "Bearer $token") }.build()
        http.newCall(request).execute().use { response ->
            val text = response.body!!.string()
            check(response.isSuccessful) { "$path: ${response.code} $text" }
            return if (text.startsWith("{")) JSONObject(text) else JSONObject()
        }
    }

    /** A signed-in account in English; with a Steam profile linked and synced unless steam is null. */
    fun signedIn(email: String = "ada@example.com", password: String = "password1", steam: String? = "gabelogan"): String {
        val token = call("POST", "auth/register", """{"email":"$email","password":"$password"}""").getString("accessToken")
        call("POST", "user/settings", """{"language":"en"}""", token)
        if (steam != null) {
            call("POST", "steam/connect", """{"steamIdentifier":"$steam"}""", token)
            call("POST", "steam/sync", token = token)
        }
        runBlocking {
            store.saveToken(token)
            store.saveLanguage("en")
        }
        return token
    }

    fun nodes(matcher: SemanticsMatcher): SemanticsNodeInteractionCollection = compose.onAllNodes(matcher, useUnmergedTree = true)

    fun waitFor(matcher: SemanticsMatcher, timeout: Long = 15_000) {
        try {
            compose.waitUntil(timeout) {
                shadowOf(Looper.getMainLooper()).idle()
                nodes(matcher).fetchSemanticsNodes().isNotEmpty()
            }
        } catch (e: Throwable) {
            throw AssertionError("${matcher.description} not shown; the screen shows: ${screenTexts()}", e)
        }
    }

    /** Waits, letting the app's main thread run, until the condition holds. */
    fun waitUntil(timeout: Long = 10_000, condition: () -> Boolean) = compose.waitUntil(timeout) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /** The texts on the screen, top to bottom. */
    fun screenTexts(): List<String> = nodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
        .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

    fun waitForText(text: String, substring: Boolean = false, timeout: Long = 15_000) = waitFor(hasText(text, substring), timeout)

    /** Scrolls the list, or a row inside it, that holds the text until the text is in view, waiting for it to come. */
    fun scrollTo(text: String, substring: Boolean = false) {
        val until = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            val lists = compose.onAllNodes(hasScrollAction())
            val found = (0 until lists.fetchSemanticsNodes().size).any { i ->
                runCatching { lists[i].performScrollToNode(hasText(text, substring)) }.isSuccess
            }
            if (found) break
            check(System.currentTimeMillis() < until) { "$text is in no list; the screen shows: ${screenTexts()}" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        }
        compose.waitForIdle()
    }

    /** Pulls the screen's list down, as a finger would, to refresh it. */
    fun pullToRefresh() {
        val list = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)
        waitFor(list)
        compose.onAllNodes(list).let { it[it.fetchSemanticsNodes().size - 1] }
            // Only a list at its top pulls to refresh.
            .apply { runCatching { performScrollToIndex(0) }; compose.waitForIdle() }
            .performTouchInput { swipeDown(startY = top + 10f, endY = bottom, durationMillis = 800) }
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            compose.mainClock.advanceTimeBy(100)
        }
        compose.waitForIdle()
    }

    fun gone(text: String) = nodes(hasText(text)).fetchSemanticsNodes().isEmpty()

    fun click(text: String, substring: Boolean = false) {
        waitForText(text, substring)
        compose.onAllNodes(hasText(text, substring))[0].tap()
    }

    /** Clicks the last node with the text, e.g. a dialog's button over a row of the same name. */
    fun clickLast(text: String) {
        waitForText(text)
        compose.onAllNodes(hasText(text)).let { it[it.fetchSemanticsNodes().size - 1] }.tap()
    }

    /** A click through the node's own action, so a bar drawn over the list can't take it. */
    private fun SemanticsNodeInteraction.tap() {
        runCatching { performScrollTo() }
        if (fetchSemanticsNode().config.contains(SemanticsActions.OnClick)) performSemanticsAction(SemanticsActions.OnClick) else performClick()
        compose.waitForIdle()
    }

    fun clickIcon(description: String) {
        waitFor(hasContentDescription(description))
        compose.onAllNodes(hasContentDescription(description))[0].tap()
    }

    fun type(label: String, text: String) {
        waitForText(label)
        val field = SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)
        val labelled = compose.onAllNodes(field.and(hasText(label)))
        // A field whose hint is a separate text (the library's search) is the only field there.
        (if (labelled.fetchSemanticsNodes().isNotEmpty()) labelled[0] else compose.onAllNodes(field)[0]).performTextReplacement(text)
        compose.waitForIdle()
    }
}

/**
 * FileProvider keeps the roots of the first context it saw; Robolectric gives each test its own
 * directories, so the next test's files would fall outside them.
 */
fun forgetFileProviderRoots() {
    androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        .let { (it.get(null) as MutableMap<*, *>).clear() }
}
