/*
 * Checks where a cold start lands: with a cleared store, the language picker in Italian and then
 * the welcome screen in English; with a token saved by signedIn, home with the synced Steam
 * profile's name.
 */
package com.ixlefen.yourgamesstats

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest : AppTest() {
    @Test fun freshInstallReachesLanguageThenWelcome() {
        launch()
        waitForText("Scegli la lingua")
        click("🇬🇧 English")
        click("Continue")
        waitForText("Create an account")
    }

    @Test fun storedTokenReachesHome() {
        signedIn()
        launch()
        waitForText("Gabe Logan", substring = true)
        waitForText("YOUR PLAYER TYPE")
    }
}
