/*
 * Suspends to get the recently played games from the repository and returns that list unchanged.
 */
package com.ixlefen.yourgamesstats

import com.ixlefen.yourgamesstats.data.model.GameDto

internal suspend fun MainViewModel.fetchRecentlyPlayed(): List<GameDto> = repository.recentlyPlayed()
