/*
 * Serializable holder for one deleted flag, which reads as false when the field is absent.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DeleteAccountResponse(
    val deleted: Boolean = false
)
