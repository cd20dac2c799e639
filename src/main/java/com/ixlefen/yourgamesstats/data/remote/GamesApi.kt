/*
 * Reads game data under steam/games: two list endpoints, one game by appId, and that game's
 * achievements. An Int appId fills the {appId} path segment in both.
 */
package com.ixlefen.yourgamesstats.data.remote

import com.ixlefen.yourgamesstats.data.model.AchievementDto
import com.ixlefen.yourgamesstats.data.model.GameDto
import retrofit2.http.GET
import retrofit2.http.Path

interface GamesApi {
    @GET("steam/games")
    suspend fun games(): List<GameDto>

    @GET("steam/games/recently-played")
    suspend fun recentlyPlayed(): List<GameDto>

    @GET("steam/games/{appId}")
    suspend fun game(@Path("appId") appId: Int): GameDto

    @GET("steam/games/{appId}/achievements")
    suspend fun achievements(@Path("appId") appId: Int): List<AchievementDto>
}
