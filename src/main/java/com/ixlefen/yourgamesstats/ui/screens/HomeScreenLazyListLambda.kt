package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import com.ixlefen.yourgamesstats.domain.insights.PlayerProfile
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.EntranceTracker
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage

// LazyListScope content lambda for the Home list.
class HomeScreenLazyListLambda(
    private val tracker: EntranceTracker,
    private val state: UiState,
    private val profile: PlayerProfile,
    private val firstList: List<Any?>,
    private val secondList: List<Any?>,
    private val thirdList: List<Any?>,
    private val fourthList: List<Any?>,
    private val onNotifications: () -> Unit,
    private val onProfile: () -> Unit,
    private val onSync: () -> Unit,
    private val onLibrary: (LibraryFilter) -> Unit,
    private val onSeeAll: () -> Unit,
    private val onGame: (Int) -> Unit,
    private val onRandom: () -> Unit,
    private val onStats: () -> Unit,
    private val onRetry: () -> Unit,
    private val language: AppLanguage
) : (LazyListScope) -> Unit {
    /**
     * Every value comes from the constructor, so the list is built from the state, profile and
     * lists captured at creation. Newer data needs a new instance. Only the receiving scope varies
     * per call.
     */
    override fun invoke(scope: LazyListScope) {
        // The scope goes in as the last named argument. The others map one-to-one from the
        // captured fields.
        homeScreenLazyContent(
            tracker = tracker,
            state = state,
            profile = profile,
            firstList = firstList,
            secondList = secondList,
            thirdList = thirdList,
            fourthList = fourthList,
            onNotifications = onNotifications,
            onProfile = onProfile,
            onSync = onSync,
            onLibrary = onLibrary,
            onSeeAll = onSeeAll,
            onGame = onGame,
            onRandom = onRandom,
            onStats = onStats,
            onRetry = onRetry,
            language = language,
            scope = scope
        )
    }
}
