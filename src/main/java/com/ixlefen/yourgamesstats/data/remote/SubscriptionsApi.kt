/*
 * Reads the subscription, posts a checkout request, and calls sandbox/confirm. me and
 * confirmSandbox both return SubscriptionDto, so the confirm reply has the same shape as a read.
 */
package com.ixlefen.yourgamesstats.data.remote

import com.ixlefen.yourgamesstats.data.model.CheckoutDto
import com.ixlefen.yourgamesstats.data.model.CheckoutRequest
import com.ixlefen.yourgamesstats.data.model.SubscriptionDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SubscriptionsApi {
    @GET("subscriptions/me")
    suspend fun me(): SubscriptionDto

    @POST("subscriptions/checkout")
    suspend fun checkout(@Body body: CheckoutRequest): CheckoutDto

    @POST("subscriptions/sandbox/confirm")
    suspend fun confirmSandbox(): SubscriptionDto
}
