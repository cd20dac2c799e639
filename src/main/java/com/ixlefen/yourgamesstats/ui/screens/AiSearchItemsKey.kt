/*
 * Maps a list index to the key computed for that item.
 */
package com.ixlefen.yourgamesstats.ui.screens

class AiSearchItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(items[index])
}
