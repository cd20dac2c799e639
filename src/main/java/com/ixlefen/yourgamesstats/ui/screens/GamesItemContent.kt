/*
 * Draws one game poster for each lazy list index. The poster's callback passes the item's appId,
 * not its index, to onGame.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.data.model.GameDto

// Lazy list item lambda for game posters.
class GamesItemContent(
    private val items: List<GameDto>,
    private val onGame: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The badge is one-based, so the first game shows 1.
        GamePoster(item, { onGame(item.appId) }, badge = index + 1)
    }
}
