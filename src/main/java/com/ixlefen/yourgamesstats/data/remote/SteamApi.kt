/*
 * Manages the Steam link and the data drawn from it: connect, read and disconnect the account,
 * trigger syncs, set a game's status, and read year, achievement and friend views. account and
 * connect both return SteamAccountDto, so either reply can refresh the same account state.
 */
package com.ixlefen.yourgamesstats.data.remote

import com.ixlefen.yourgamesstats.data.model.AchievementSyncDto
import com.ixlefen.yourgamesstats.data.model.ConnectSteamRequest
import com.ixlefen.yourgamesstats.data.model.DisconnectResponse
import com.ixlefen.yourgamesstats.data.model.FriendCompareDto
import com.ixlefen.yourgamesstats.data.model.FriendsLeaderboardDto
import com.ixlefen.yourgamesstats.data.model.GameStatusRequest
import com.ixlefen.yourgamesstats.data.model.GameStatusResponse
import com.ixlefen.yourgamesstats.data.model.NextAchievementsDto
import com.ixlefen.yourgamesstats.data.model.SteamAccountDto
import com.ixlefen.yourgamesstats.data.model.SyncCheckDto
import com.ixlefen.yourgamesstats.data.model.SyncResponse
import com.ixlefen.yourgamesstats.data.model.YearReviewDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface SteamApi {
    @GET("steam/account")
    suspend fun account(): SteamAccountDto

    @POST("steam/connect")
    suspend fun connect(@Body body: ConnectSteamRequest): SteamAccountDto

    /**
     * Shares the steam/account path with account(); the DELETE method alone tells them apart.
     */
    @DELETE("steam/account")
    suspend fun disconnect(): DisconnectResponse

    @POST("steam/sync")
    suspend fun sync(): SyncResponse

    /**
     * POST with no body, like sync(), yet parsed into SyncCheckDto rather than SyncResponse.
     */
    @POST("steam/sync/check")
    suspend fun checkSync(): SyncCheckDto

    @POST("steam/sync-achievements/{appId}")
    suspend fun syncAchievements(@Path("appId") appId: Int): AchievementSyncDto

    @PUT("steam/games/{appId}/status")
    suspend fun setGameStatus(
        @Path("appId") appId: Int,
        @Body body: GameStatusRequest
    ): GameStatusResponse

    @GET("steam/stats/year")
    suspend fun yearReview(): YearReviewDto

    /**
     * A Kotlin default: callers that omit limit still send limit=60 as a query parameter.
     */
    @GET("steam/achievements/next")
    suspend fun nextAchievements(
        @Query("limit") limit: Int = 60
    ): NextAchievementsDto

    @GET("steam/friends/leaderboard")
    suspend fun friendsLeaderboard(): FriendsLeaderboardDto

    /**
     * steamId is a String and is URL-encoded into the path segment.
     */
    @GET("steam/friends/{steamId}/compare")
    suspend fun compareFriend(
        @Path("steamId") steamId: String
    ): FriendCompareDto
}
