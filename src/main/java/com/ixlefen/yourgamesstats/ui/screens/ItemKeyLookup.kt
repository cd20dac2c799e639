package com.ixlefen.yourgamesstats.ui.screens

// Resolves the key of the item at a list position.
internal class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, or this lookup throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
