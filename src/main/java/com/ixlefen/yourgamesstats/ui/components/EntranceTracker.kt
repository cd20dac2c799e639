package com.ixlefen.yourgamesstats.ui.components

/**
 * Remembers which items have already had their entrance shown.
 */
class EntranceTracker {
    /** Keys of items whose entrance has already been shown. */
    internal val seen: MutableSet<Any> = mutableSetOf()
}
