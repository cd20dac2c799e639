package com.ixlefen.yourgamesstats.ui.screens

import com.ixlefen.yourgamesstats.data.model.GameDto

// Lazy list content type lambda for rendered games; the items have no content type.
class GamesContentTypeLambda(
    private val items: List<GameDto>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items still throws here.
        items[index]
        // Null puts every game poster in one shared content type.
        return null
    }
}
