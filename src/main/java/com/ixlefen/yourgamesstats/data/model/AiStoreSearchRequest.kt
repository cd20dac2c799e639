/*
 * Serializable request wrapping the search prompt, which has no default and so must always be
 * present.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AiStoreSearchRequest(
    val prompt: String
)
