package com.ixlefen.yourgamesstats

import android.content.Intent
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start: MainActivity under Robolectric against the backend stand-in, with intent extras
 * given as `am start` takes them (-Dextras="--ei open_game_app_id 620 --ez open_notifications true
 * --es debug_language en"; -Ddebuggable=true makes the debug extras act). Prints the texts on the
 * screen once the app has settled. Surefire's default includes skip it; the README runs it.
 */
@RunWith(AndroidJUnit4::class)
class LaunchApp : AppTest() {
    @Test fun start() {
        launch(debuggable = System.getProperty("debuggable") == "true") { amExtras(System.getProperty("extras").orEmpty()) }
        val until = System.nanoTime() + Duration.ofSeconds(System.getProperty("settle", "5").toLong()).toNanos()
        while (System.nanoTime() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.waitForIdle()
        }
        println("Screen:")
        screenTexts().forEach { println("  $it") }
    }

    private fun Intent.amExtras(args: String) =
        args.split(' ').filter { it.isNotBlank() }.chunked(3).forEach { (flag, key, value) ->
            when (flag) {
                "--es" -> putExtra(key, value)
                "--ei" -> putExtra(key, value.toInt())
                "--ez" -> putExtra(key, value.toBoolean())
                else -> error("Unknown extra flag $flag")
            }
        }
}
