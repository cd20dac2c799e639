/*
 * Reads app/version through one suspending GET, parsed into AppUpdateDto.
 */
package com.ixlefen.yourgamesstats.data.remote

import com.ixlefen.yourgamesstats.data.model.AppUpdateDto
import retrofit2.http.GET

interface AppUpdateApi {
    @GET("app/version")
    suspend fun latest(): AppUpdateDto
}
