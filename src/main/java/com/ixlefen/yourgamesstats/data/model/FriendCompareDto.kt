/*
 * Holds a serializable friend-comparison result; every field has a default, so a payload that
 * lacks fields still decodes.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * An empty object decodes as unavailable, with a zero taste match and null sides and shared data.
 */
@Serializable
data class FriendCompareDto(
    val available: Boolean = false,
    val reason: String? = null,

    val friend: CompareFriendDto = CompareFriendDto(),

    val me: CompareSideDto? = null,
    val them: CompareSideDto? = null,
    val shared: SharedGamesDto? = null,

    val tasteMatch: Int = 0,

    val theyRecommend: List<YearGameDto> = emptyList(),
)
