/*
 * Shows a "no results" empty state for the library list, reading the shared query state to choose
 * its message. Its action clears the query and sets the filter back to All, so every game is
 * listed again.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.ixlefen.yourgamesstats.ui.components.EmptyState
import com.ixlefen.yourgamesstats.ui.i18n.tr

internal class LibraryEmptyItem(
    private val queryState: MutableState<String>,
    private val filterState: MutableState<LibraryFilter>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // A query of only spaces counts as blank, so it gets the filter message instead of quoting
        // the query.
        val query = queryState.value
        EmptyState(
            Icons.Filled.SearchOff,
            tr("Nessun risultato", "No results"),
            if (query.isNotBlank()) tr("Nessun gioco corrisponde a “$query”.", "No game matches “$query”.")
            else tr("Non ci sono giochi in questo filtro.", "There are no games in this filter."),
            actionLabel = tr("Mostra tutti", "Show all"),
            onAction = { queryState.value = ""; filterState.value = LibraryFilter.All },
        )
    }
}
