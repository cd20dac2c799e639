package com.ixlefen.yourgamesstats.ui.screens

// Default content type: every item gets null.
object GameItemDefaultType : (Any?) -> Any? {
    /**
     * The argument is ignored, so all items share one content type.
     */
    override fun invoke(i: Any?): Any? = null
}
