/*
 * Serializable genre name and share pair; absent fields fall back to defaults.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CompareGenreDto(val name: String = "", val share: Double = 0.0)
