/*
 * Shows the app's bottom bar while a tab is current and hides it when none is, sliding and fading
 * it in from below and out downward; tab taps are forwarded to the navigation controller's
 * navigateTab.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.ui.navigation.AppBottomBar
import com.ixlefen.yourgamesstats.ui.navigation.Tab

internal class BottomBarHost(private val currentTab: Tab?, private val nav: NavHostController) {
    @Composable
    operator fun invoke() {
        // Each offset lambda receives the bar's full height, so the bar travels exactly its own
        // height off-screen.
        AnimatedVisibility(
            visible = currentTab != null,
            enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { it }) + fadeOut()
        ) {
            AppBottomBar(selected = currentTab, onSelect = nav::navigateTab)
        }
    }
}
