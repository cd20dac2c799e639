/*
 * Maps a nested list index to its item's key, which may be null.
 */
package com.ixlefen.yourgamesstats.ui.screens

internal class CompareNestedItemsKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
