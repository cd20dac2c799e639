/*
 * Holds a subscription record that kotlinx.serialization can encode and decode. Every property has
 * a default, so any key missing from decoded input falls back to that value.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionDto(
    val premium: Boolean = false,
    val freeAccess: Boolean = false,
    val status: String = "inactive",
    val plan: String = "premium_monthly",
    val provider: String? = null,
    val priceCents: Int = 99,
    val currency: String = "EUR",
    val startedAt: String? = null,
    val renewsAt: String? = null,
    val features: List<String> = emptyList(),
)
