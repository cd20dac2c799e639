/*
 * Draws the filter at items[index] as a chip, marked selected when it equals the current value of
 * filterState. Clicking writes that filter into the shared state, so chips that read it recompose
 * with the new selection.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ixlefen.yourgamesstats.ui.components.ChoiceChip
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage

// One filter chip of the library filter row; clicking it selects that filter.
@Composable
internal fun LazyItemScope.LibraryFilterChips(
    items: List<LibraryFilter>,
    lang: AppLanguage,
    filterState: MutableState<LibraryFilter>,
    counts: Map<LibraryFilter, Int>,
    index: Int,
) {
    val filter = items[index]
    val label = filter.label(lang)
    val selected = filter == filterState.value

    // counts[filter] is null for a filter absent from counts.
    ChoiceChip(
        label = label,
        selected = selected,
        onClick = { filterState.value = filter },
        count = counts[filter],
    )
}
