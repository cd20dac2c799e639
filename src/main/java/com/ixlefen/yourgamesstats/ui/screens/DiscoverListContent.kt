package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.ixlefen.yourgamesstats.domain.model.UiState

/**
 * Bundles every argument buildDiscoverList needs, so the list builder can be passed wherever a
 * LazyListScope receiver function is expected.
 */
class DiscoverListContent(
    val state: UiState,
    val onSelect: Function1<*, Unit>,
    val onRetry: () -> Unit,
    val onShowMore: () -> Unit,
    val onClearSearch: () -> Unit,
    val onSearch: (String) -> Unit,
    val section: MutableState<DiscoverSection>,
    val prompt: MutableState<String>
) : (LazyListScope) -> Unit {
    override operator fun invoke(scope: LazyListScope) {
        buildDiscoverList(state, onSelect, onRetry, onShowMore, onClearSearch, onSearch, section, prompt, scope)
    }
}
