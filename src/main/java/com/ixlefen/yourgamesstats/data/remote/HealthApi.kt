/*
 * Calls the health route with a GET and parses HealthDto.
 */
package com.ixlefen.yourgamesstats.data.remote

import com.ixlefen.yourgamesstats.data.model.HealthDto
import retrofit2.http.GET

interface HealthApi {
    @GET("health")
    suspend fun status(): HealthDto
}
