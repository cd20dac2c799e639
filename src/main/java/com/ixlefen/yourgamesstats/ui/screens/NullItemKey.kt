package com.ixlefen.yourgamesstats.ui.screens

// Default per-item lambda that maps every item to null.
internal object NullItemKey : (Any?) -> Any? {
    /**
     * Returning null leaves the lazy list to key each item by its position.
     */
    override fun invoke(dummy: Any?): Any? = null
}
