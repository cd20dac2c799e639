package com.ixlefen.yourgamesstats

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest {
    init { System.setProperty("yourgamesstats.api", "http://127.0.0.1:9/") }
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test fun freshInstallAsksForTheLanguage() {
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Scegli la lingua").fetchSemanticsNodes().isNotEmpty() }
    }
}
