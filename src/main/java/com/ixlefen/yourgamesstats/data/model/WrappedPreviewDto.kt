/*
 * Carries a serializable preview with a default title, nullable highlight names and a flag saying
 * whether cards exist.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding still succeeds when keys are missing.
 */
@Serializable
data class WrappedPreviewDto(
    val title: String = "Your Gaming Wrapped",
    val topGame: String? = null,
    val comfortGame: String? = null,
    val dominantGenre: String? = null,
    val bingeGame: String? = null,
    val mostActiveDay: String? = null,
    val cardsAvailable: Boolean = false
)
