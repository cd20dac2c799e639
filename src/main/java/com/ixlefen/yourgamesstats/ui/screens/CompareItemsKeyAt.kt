/*
 * Maps a list index to the non-null key of the item at that index.
 */
package com.ixlefen.yourgamesstats.ui.screens

internal class CompareItemsKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
