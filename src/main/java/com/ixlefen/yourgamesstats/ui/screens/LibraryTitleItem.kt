/*
 * Shows the library heading with a game-count subtitle; each text goes to tr as an Italian string
 * followed by its English one.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.ScreenTitle
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr

// Header item of the library list: title plus the number of games.
@Composable
internal fun LazyItemScope.LibraryTitleItem(
    state: UiState,
    lang: AppLanguage,
) {
    // The count is state.games.size formatted by Format.number for lang, so an empty list still
    // shows a subtitle with a zero count.
    ScreenTitle(
        title = tr("Libreria", "Library"),
        subtitle = tr(
            "${Format.number(state.games.size, lang)} giochi",
            "${Format.number(state.games.size, lang)} games",
        ),
    )
}
