package com.ixlefen.yourgamesstats.ui.screens

// Resolves the content type of the item at a list position.
internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    /**
     * The item is read at each call, so the index must stay within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
