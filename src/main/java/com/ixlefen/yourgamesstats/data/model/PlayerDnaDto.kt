/*
 * Serializable player profile with a type label, an integer confidence, badge strings and a
 * description; missing keys decode to the defaults shown.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerDnaDto(
    val primaryType: String = "Gaming Analyst",
    val confidence: Int = 0,
    val badges: List<String> = emptyList(),
    val description: String = ""
)
