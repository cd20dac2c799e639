/*
 * Serializable category entry of numeric id and description, each defaulted when absent from
 * input.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SteamStoreCategoryDto(
    val id: Int = 0,
    val description: String = ""
)
