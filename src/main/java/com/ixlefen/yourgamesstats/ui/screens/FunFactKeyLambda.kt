package com.ixlefen.yourgamesstats.ui.screens

import com.ixlefen.yourgamesstats.ui.insights.ProfileTexts

// Lazy list key lambda for fun-fact cards.
class FunFactKeyLambda(
    private val key: (Int, Any?) -> Any?,
    private val items: List<ProfileTexts.FunFact>
) : (Int) -> Any? {
    /**
     * The supplied function receives both the position and the fact.
     */
    override fun invoke(index: Int): Any? = key(index, items[index])
}
