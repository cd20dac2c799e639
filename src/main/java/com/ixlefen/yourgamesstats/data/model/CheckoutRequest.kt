/*
 * Serializable checkout payload holding one plan string, which defaults to premium_monthly.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CheckoutRequest(
    val plan: String = "premium_monthly"
)
