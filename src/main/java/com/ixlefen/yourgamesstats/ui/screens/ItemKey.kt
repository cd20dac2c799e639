/*
 * Maps an index to key(items[index]); an out-of-range index throws.
 */
package com.ixlefen.yourgamesstats.ui.screens

internal class ItemKey(
    private val key: (Any?) -> Any,
    private val items: List<LibraryFilter>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
