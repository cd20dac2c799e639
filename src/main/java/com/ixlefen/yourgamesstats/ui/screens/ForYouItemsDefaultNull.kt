package com.ixlefen.yourgamesstats.ui.screens

/**
 * Returns null for every item.
 */
object ForYouItemsDefaultNull : (Any?) -> Any? {
    override operator fun invoke(any: Any?): Any? = null
}
