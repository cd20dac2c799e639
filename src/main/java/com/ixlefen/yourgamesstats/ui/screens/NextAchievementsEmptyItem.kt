/*
 * Shows the empty-state card of the next-achievements list in one of two variants chosen by
 * partial. When partial is true, the reading is still underway and the card offers a Refresh
 * button that calls retry. Otherwise it says nothing is left to unlock and shows no button.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.runtime.Composable

import com.ixlefen.yourgamesstats.ui.components.EmptyState
import com.ixlefen.yourgamesstats.ui.i18n.tr

/**
 * retry is only used when partial is true; in the other case it is never called.
 */
internal class NextAchievementsEmptyItem(
    private val partial: Boolean,
    private val retry: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        
            // title, message, actionLabel and onAction all switch on the same partial flag. Keep
            // them in step: a label without onAction, or the reverse, would pair text with the
            // wrong state.
            EmptyState(
                icon = Icons.Filled.EmojiEvents,
                title = tr(
                    if (partial) "Sto leggendo i tuoi achievement" else "Niente da sbloccare",
                    if (partial) "Reading your achievements" else "Nothing left to unlock"
                ),
                message = if (partial)
                    tr(
                        "Li sto scaricando da Steam per i giochi che hai giocato di più: riprova tra un minuto.",
                        "Downloading them from Steam for your most played games: try again in a minute.",
                    )
                else
                    tr(
                        "Hai già preso tutti gli achievement dei giochi che hai giocato. Complimenti!",
                        "You already have every achievement in the games you played. Well done!",
                    ),
                actionLabel = if (partial) tr("Aggiorna", "Refresh") else null,
                onAction = if (partial) retry else null
            )
    }
}
