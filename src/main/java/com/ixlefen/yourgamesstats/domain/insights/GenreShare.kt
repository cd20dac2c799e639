/*
 * Holds a genre name with its hours, share and game count.
 */
package com.ixlefen.yourgamesstats.domain.insights

data class GenreShare(val name: String, val hours: Double, val share: Float, val games: Int)
