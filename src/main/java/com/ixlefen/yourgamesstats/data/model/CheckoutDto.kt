/*
 * Describes a serializable checkout where every field has a default, so decoding accepts missing
 * keys and falls back to a 99-cent EUR monthly premium plan in sandbox mode.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CheckoutDto(
    val plan: String = "premium_monthly",
    val priceCents: Int = 99,
    val currency: String = "EUR",
    val recurring: String = "monthly",
    val premium: Boolean = false,
    val checkoutMode: String = "sandbox",
    val checkoutUrl: String = "",
    val message: String = ""
)
