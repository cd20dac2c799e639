package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import com.ixlefen.yourgamesstats.domain.model.UiState

/**
 * Holds the screen's arguments plus changed and defaults, and passes them unchanged, with the
 * given composer and flags, to restartDiscoverScreen.
 */
class DiscoverScreenRestart(
    val state: UiState,
    val padding: PaddingValues,
    val onRefresh: () -> Unit,
    val onSelect: Function1<*, Unit>,
    val onRetry: () -> Unit,
    val onShowMore: () -> Unit,
    val onClearSearch: () -> Unit,
    val onSearch: (String) -> Unit,
    val changed: Int,
    val defaults: Int
) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, flags: Int) {
        restartDiscoverScreen(
            state, padding, onRefresh, onSelect, onRetry, onShowMore, onClearSearch, onSearch,
            changed, defaults, composer, flags
        )
    }
}
