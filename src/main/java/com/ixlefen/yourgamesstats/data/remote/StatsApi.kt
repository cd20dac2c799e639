/*
 * Fetches a SummaryDto plus two GameDto lists under steam/stats, each through one suspending GET
 * with no body.
 */
package com.ixlefen.yourgamesstats.data.remote

import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.data.model.SummaryDto
import retrofit2.http.GET

interface StatsApi {
    @GET("steam/stats/summary")
    suspend fun summary(): SummaryDto

    @GET("steam/stats/top-games")
    suspend fun topGames(): List<GameDto>

    @GET("steam/stats/backlog")
    suspend fun backlog(): List<GameDto>
}
