/*
 * Shows an error card for the next-achievements list, using the message carried by the failed load
 * state and a Retry button that calls retry.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.runtime.Composable

import com.ixlefen.yourgamesstats.data.model.NextAchievementsDto
import com.ixlefen.yourgamesstats.ui.components.EmptyState
import com.ixlefen.yourgamesstats.ui.i18n.tr

internal class NextAchievementsErrorItem(
    private val state: Load<NextAchievementsDto>,
    private val retry: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        
            // The cast requires state to be Load.Failed whenever this item is composed. Any other
            // Load variant throws ClassCastException here.
            EmptyState(
                icon = Icons.Filled.EmojiEvents,
                title = tr("Non riesco a caricarli", "Can't load them"),
                message = (state as Load.Failed).message,
                actionLabel = tr("Riprova", "Retry"),
                onAction = retry
            )
    }
}
