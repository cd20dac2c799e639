/*
 * Turns a tap on a game row into a callback that passes that game's appId to onGame.
 */
package com.ixlefen.yourgamesstats.ui.screens

import com.ixlefen.yourgamesstats.data.model.GameDto

internal class LibraryGameClick(
    private val onGame: (Int) -> Unit,
    private val game: GameDto,
) : () -> Unit {
    override fun invoke() {
        onGame(game.appId)
    }
}
