package com.ixlefen.yourgamesstats.ui.screens

/**
 * Returns null for every item; share the single INSTANCE.
 */
class CarouselItemsDefaultNull : (Any?) -> Any? {
    override operator fun invoke(any: Any?): Any? = null

    companion object {
        @JvmField
        val INSTANCE = CarouselItemsDefaultNull()
    }
}
