/*
 * Draws the library's sticky header: a search field with a sort menu, then a horizontally
 * scrolling row of filter chips. It holds no state of its own. The query, sort and filter states
 * are passed in, and the field, menu and chips write to them directly, so anything else reading
 * those states recomposes. The counts map decides which chips are shown.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

/** Intestazione sticky della libreria (ricerca + ordinamento + filtri). */
internal class LibraryStickyHeader(
    private val counts: Map<LibraryFilter, Int>,
    private val lang: AppLanguage,
    private val filterState: MutableState<LibraryFilter>,
    private val queryState: MutableState<String>,
    private val sortState: MutableState<LibrarySort>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The background comes after bleed(), so it fills the area that bleed() gives the header.
        Column(
            Modifier.bleed().background(AppColors.background)
                .padding(vertical = Space.xs),
            verticalArrangement = Arrangement.spacedBy(Space.sm),
        ) {
            Row(
                Modifier.padding(horizontal = Space.page),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With weight(1f), the search field takes all the width left after the spacer and
                // the sort menu.
                SearchField(queryState.value, { queryState.value = it }, Modifier.weight(1f))
                Spacer(Modifier.width(Space.xs))
                SortMenu(sortState.value, { sortState.value = it })
            }
            // All is always kept, and any other filter is kept only if its count is above zero,
            // with a missing key counted as 0. For example, if one filter has 3 and the rest have
            // 0 or no entry, only All and that filter appear, in declaration order.
            val availFilters = LibraryFilter.entries.filter { it == LibraryFilter.All || (counts[it] ?: 0) > 0 }
            // Chips are built by index, and each one gets the whole filtered list, the counts and
            // the shared filter state.
            LazyRow(
                contentPadding = PaddingValues(horizontal = Space.page),
                horizontalArrangement = Arrangement.spacedBy(Space.xs),
            ) {
                // Each chip shows its count; tapping one only sets the filter.
                items(availFilters.size) { index -> LibraryFilterChips(availFilters, lang, filterState, counts, index) }
            }
        }
    }
}
