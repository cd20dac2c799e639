/*
 * Carries a serializable suggestion; missing it or en keys decode as empty strings.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SuggestionDto(val it: String = "", val en: String = "")
