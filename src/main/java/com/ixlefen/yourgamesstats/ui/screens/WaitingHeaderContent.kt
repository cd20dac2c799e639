/*
 * Draws the section header for backlog games that were never launched, with Italian and English
 * strings chosen by tr; tapping its All action calls onLibrary with LibraryFilter.NeverPlayed.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.Composable

import com.ixlefen.yourgamesstats.ui.components.SectionHeader
import com.ixlefen.yourgamesstats.ui.i18n.tr

internal class WaitingHeaderContent(
    private val onLibrary: (LibraryFilter) -> Unit,
) {
  @Composable
  operator fun invoke() {
    SectionHeader(
        title = tr("Ti aspettano", "Waiting for you"),
        subtitle = tr("Dal tuo backlog: mai avviati", "From your backlog: never launched"),
        actionLabel = tr("Tutti", "All"),
        onAction = { onLibrary(LibraryFilter.NeverPlayed) },
    )
  }
}
