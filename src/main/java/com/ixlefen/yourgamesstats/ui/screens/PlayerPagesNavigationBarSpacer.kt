/*
 * Adds an empty spacer inside a player page's lazy list item.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LazyItemScope.PlayerPagesNavigationBarSpacer() {
    // With no size of its own, the spacer takes its height from the navigation bar inset, so the
    // last item stays clear of the system navigation bar.
    Spacer(Modifier.navigationBarsPadding())
}
