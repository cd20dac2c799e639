package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.ixlefen.yourgamesstats.data.model.NextAchievementsDto
import com.ixlefen.yourgamesstats.ui.components.ChoiceChip
import com.ixlefen.yourgamesstats.ui.theme.Space

// Horizontal chip row: a leading chip, then one chip per game that selects it.
// The row content is remembered for the current state, data and games.
internal class NextAchievementsChipRow(
    private val gameState: MutableState<Int?>,
    private val data: NextAchievementsDto,
    private val games: List<Pair<Int, String>>,
) {
    @Composable
    operator fun invoke() {
        // Keyed on the state object rather than its value, so a selection change does not rebuild
        // the row content; only the items that read it recompose.
        val content: LazyListScope.() -> Unit =
            remember(gameState, data, games) {
                {
                    item { AllGamesChip(gameState, data)(this) }
                    // Indexes into games, which is a remember key, so a new list rebuilds the
                    // content.
                    items(games.size) { i ->
                        val (appId, name) = games[i]
                        // Reading the value inside the item lambda ties each chip alone to
                        // selection changes.
                        val selected = gameState.value == appId
                        // Remembered per game so the toggle instance stays the same across
                        // recompositions of this chip.
                        val toggle = remember(gameState, appId) { GameChipSelection(appId, gameState) }
                        // Each chip shows how many achievements belong to its game.
                        ChoiceChip(
                            name,
                            selected,
                            toggle,
                            count = data.items.count { it.appId == appId },
                        )
                    }
                }
            }
        LazyRow(content = content, horizontalArrangement = Arrangement.spacedBy(Space.xs))
    }
}
