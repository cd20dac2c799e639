/*
 * Shows the favorites section header. Its action always calls onLibrary with LibraryFilter.Played.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.ui.components.SectionHeader
import com.ixlefen.yourgamesstats.ui.i18n.tr

// Content lambda for the favorites section header.
internal class LibrarySectionContent(
    private val onLibrary: (LibraryFilter) -> Unit
) {
    @Composable
    operator fun invoke() {
        // Each tr call pairs an Italian label with an English one.
        SectionHeader(
            title = tr("I tuoi preferiti", "Your favorites"),
            subtitle = tr("Per ore giocate", "By hours played"),
            actionLabel = tr("Tutti", "All"),
            onAction = { onLibrary(LibraryFilter.Played) }
        )
    }
}
