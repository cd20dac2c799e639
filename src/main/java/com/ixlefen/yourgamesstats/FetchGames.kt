/*
 * Suspends to get the game list from the view model's repository and returns it unchanged.
 */
package com.ixlefen.yourgamesstats

import com.ixlefen.yourgamesstats.data.model.GameDto

internal suspend fun MainViewModel.fetchGames(): List<GameDto> = repository.games()
