/*
 * Wraps FilterSummary as a lazy list item, giving it the selected filter, the visible games and
 * the language.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage

internal class LibraryFilterSummaryItem(
    private val visible: List<GameDto>,
    private val lang: AppLanguage,
    private val filterState: MutableState<LibraryFilter>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The filter is read from state during composition, so changing it recomposes this item,
        // while visible and lang stay fixed for this instance.
        FilterSummary(filterState.value, visible, lang)
    }
}
