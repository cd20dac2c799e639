/*
 * Lists, marks read, clears and simulates notifications. markRead and clear return Unit, so
 * Retrofit discards the reply body; clear and list share one path, told apart by method.
 */
package com.ixlefen.yourgamesstats.data.remote

import com.ixlefen.yourgamesstats.data.model.NotificationSimulationDto
import com.ixlefen.yourgamesstats.data.model.RemoteNotificationDto
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST

interface NotificationsApi {
    @GET("notifications")
    suspend fun list(): List<RemoteNotificationDto>

    @POST("notifications/mark-read")
    suspend fun markRead()

    @DELETE("notifications")
    suspend fun clear()

    @POST("notifications/simulate")
    suspend fun simulate(): NotificationSimulationDto
}
