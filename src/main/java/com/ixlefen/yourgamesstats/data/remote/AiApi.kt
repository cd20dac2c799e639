/*
 * Declares the Retrofit endpoints under ai/ on the base URL. Three GETs take no arguments and
 * return their own DTOs; storeSearch alone posts a request body. Each suspends until the response
 * is parsed.
 */
package com.ixlefen.yourgamesstats.data.remote

import com.ixlefen.yourgamesstats.data.model.AiDealsDto
import com.ixlefen.yourgamesstats.data.model.AiRecommendationsDto
import com.ixlefen.yourgamesstats.data.model.AiStoreSearchDto
import com.ixlefen.yourgamesstats.data.model.AiStoreSearchRequest
import com.ixlefen.yourgamesstats.data.model.ScoutDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AiApi {
    @GET("ai/recommendations")
    suspend fun recommendations(): AiRecommendationsDto

    @GET("ai/deals")
    suspend fun deals(): AiDealsDto

    @GET("ai/scout")
    suspend fun scout(): ScoutDto

    @POST("ai/store-search")
    suspend fun storeSearch(@Body body: AiStoreSearchRequest): AiStoreSearchDto
}
