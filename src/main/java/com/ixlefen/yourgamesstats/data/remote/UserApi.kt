package com.ixlefen.yourgamesstats.data.remote

import com.ixlefen.yourgamesstats.data.model.UpdatePresenceRequest
import com.ixlefen.yourgamesstats.data.model.UserPresenceDto
import com.ixlefen.yourgamesstats.data.model.UserSettingsDto
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface UserApi {
    @GET("user/settings")
    suspend fun settings(): UserSettingsDto

    /**
     * The body is a raw JSON map, so keys and value types go unchecked at compile time.
     * JsonElement needs a kotlinx.serialization converter, and the value type must reach Retrofit
     * without a wildcard, which it refuses.
     */
    @POST("user/settings")
    suspend fun saveSettings(@Body body: Map<String, @JvmSuppressWildcards JsonElement>): UserSettingsDto

    @GET("user/presence")
    suspend fun presence(): UserPresenceDto

    @POST("user/presence")
    suspend fun updatePresence(@Body body: UpdatePresenceRequest): UserPresenceDto

    @POST("user/presence/heartbeat")
    suspend fun heartbeat(): UserPresenceDto
}
