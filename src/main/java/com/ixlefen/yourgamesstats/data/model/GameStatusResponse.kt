/*
 * Serializable game status; a missing app id decodes as 0 and a missing status as null.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GameStatusResponse(
    val appId: Int = 0,
    val status: String? = null,
)
