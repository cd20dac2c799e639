package com.ixlefen.yourgamesstats.ui.screens

/**
 * Returns null for every item.
 */
object CarouselItemsDefaultNull : (Any?) -> Any? {
    override operator fun invoke(any: Any?): Any? = null
}
