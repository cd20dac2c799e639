/*
 * Serializable activity persona record whose fields all default; only bucket may hold null.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivityPersonaDto(
    val title: String = "",
    val label: String = "",
    val bucket: String? = null,
    val percentage: Double = 0.0,
    val description: String = ""
)
