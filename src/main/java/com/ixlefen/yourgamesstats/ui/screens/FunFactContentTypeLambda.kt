package com.ixlefen.yourgamesstats.ui.screens

import com.ixlefen.yourgamesstats.ui.insights.ProfileTexts

// Lazy list content type lambda for fun-fact cards; the items have no content type.
class FunFactContentTypeLambda(
    private val items: List<ProfileTexts.FunFact>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items still throws here.
        items[index]
        // Null puts every fun-fact card in one shared content type.
        return null
    }
}
