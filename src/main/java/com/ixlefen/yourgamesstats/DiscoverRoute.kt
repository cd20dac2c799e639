/*
 * Renders the discover screen for a navigation destination from the UI state, padding, view model
 * and nav controller captured at construction. Invoking the instance draws DiscoverScreen, and the
 * AI, search, subscription and friends-leaderboard actions go to callback objects built around the
 * view model.
 */
package com.ixlefen.yourgamesstats

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.navigation.Routes
import com.ixlefen.yourgamesstats.ui.screens.DiscoverScreen

internal class DiscoverRoute(
    private val state: UiState,
    private val padding: PaddingValues,
    private val vm: MainViewModel,
    private val nav: NavHostController
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Comparing is the only action handled here directly: it pushes the compare route built
        // from the selected friend's id.
        DiscoverScreen(
            state = state,
            contentPadding = padding,
            onLoadAi = LoadAiRecommendations(vm),
            onSearch = SearchAiStore(vm),
            onClearSearch = ClearAiSearch(vm),
            onSubscribe = StartPremiumCheckout(vm),
            onLoadFriends = LoadFriendsLeaderboard(vm),
            onCompare = { friendId -> nav.navigate(Routes.compare(friendId)) }
        )
    }
}
