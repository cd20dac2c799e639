/*
 * Content-type function for lazy list indices that returns null for every index.
 */
package com.ixlefen.yourgamesstats.ui.screens

internal class LibraryItemContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
