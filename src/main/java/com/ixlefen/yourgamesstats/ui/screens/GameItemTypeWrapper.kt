package com.ixlefen.yourgamesstats.ui.screens

// Maps an index to the content type of the item at that index.
class GameItemTypeWrapper(private val contentType: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    /**
     * An index outside items throws; the type is computed from the element.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
