/*
 * Builds the lazy list key for an index by passing that index and its item to key.
 */
package com.ixlefen.yourgamesstats.ui.screens

internal class LibraryItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
