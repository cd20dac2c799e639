package com.ixlefen.yourgamesstats.ui.screens

// Maps an index to the key of the item at that index.
class RowItemKeyWrapper(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    /**
     * An index outside items throws; the key is computed from the element.
     */
    override fun invoke(i: Int): Any? = key(items[i])
}
