/*
 * Acts as a click callback that selects one game, by writing its appId into the shared game state
 * that the filter chips read.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.MutableState

internal class GameChipSelection(
    private val appId: Int,
    private val game: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() {
        game.value = appId
    }
}
