/*
 * A titled message; id defaults to construction time in milliseconds.
 */
package com.ixlefen.yourgamesstats.domain.model

data class OperationMessage(
    val id: Long = System.currentTimeMillis(),
    val title: String,
    val body: String,
)
