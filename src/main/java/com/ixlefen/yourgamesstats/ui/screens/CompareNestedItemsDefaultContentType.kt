/*
 * A nested content-type function that returns null for every item it is given.
 */
package com.ixlefen.yourgamesstats.ui.screens

internal object CompareNestedItemsDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
