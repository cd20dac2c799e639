/*
 * Maps an index to contentType(items[index]) so a list can query content types by position.
 */
package com.ixlefen.yourgamesstats.ui.screens

internal class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<LibraryFilter>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
