package com.ixlefen.yourgamesstats.ui.screens

// Default content type: every item gets null.
internal object NullItemLambda : (Any?) -> Nothing? {
    /**
     * Returning null for every item gives all items one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
