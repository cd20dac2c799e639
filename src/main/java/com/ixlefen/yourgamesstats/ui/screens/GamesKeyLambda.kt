package com.ixlefen.yourgamesstats.ui.screens

import com.ixlefen.yourgamesstats.data.model.GameDto

// Lazy list key lambda for rendered games.
class GamesKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<GameDto>
) : (Int) -> Any {
    /**
     * The supplied function receives both the position and the game.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
