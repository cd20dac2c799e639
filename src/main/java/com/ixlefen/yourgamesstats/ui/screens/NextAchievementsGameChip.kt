/*
 * Shows the "All" chip of the per-game filter. It is selected while the shared game state holds
 * null, and tapping it writes null back, which clears any game selection.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.ixlefen.yourgamesstats.data.model.NextAchievementsDto
import com.ixlefen.yourgamesstats.ui.components.ChoiceChip
import com.ixlefen.yourgamesstats.ui.i18n.tr

// NextAchievementsGameChip — chip "Tutti" che azzera il filtro per gioco
internal class AllGamesChip(
    private val game: MutableState<Int?>,
    private val achievements: NextAchievementsDto,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val g = game
        
            val tuttiS = tr("Tutti", "All")
            // count is achievements.items.size, the length of the unfiltered list. The click
            // lambda is remembered against the state object, so it stays the same while that
            // object does.
            ChoiceChip(
                label = tuttiS,
                selected = g.value == null,
                onClick = remember(g) { { g.value = null } },
                count = achievements.items.size,
            )
    }
}
