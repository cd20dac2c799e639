/*
 * Holds one game's record as a kotlinx.serialization data class, carrying store metadata, image
 * links, achievement counts and playtime, with no logic of its own.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

/**
 * Only appId and name lack defaults, so input missing either fails to decode. Any other absent
 * field takes its default: platform "steam", empty lists, zero counts and playtimes, null for the
 * rest. Minute and hour playtimes are separate fields that nothing here keeps in step.
 */
@Serializable
data class GameDto(
    val appId: Int,
    val platform: String = "steam",
    val name: String,
    val iconUrl: String? = null,
    val logoUrl: String? = null,
    val capsuleImageUrl: String? = null,
    val headerImageUrl: String? = null,
    val heroImageUrl: String? = null,
    val backgroundUrl: String? = null,
    val shortDescription: String? = null,
    val releaseDate: String? = null,
    val developers: List<String> = emptyList(),
    val publishers: List<String> = emptyList(),
    val genres: List<SteamStoreCategoryDto> = emptyList(),
    val categories: List<SteamStoreCategoryDto> = emptyList(),
    val metacriticScore: Int? = null,
    val recommendationsTotal: Int? = null,
    val metadataSyncedAt: String? = null,
    val achievementsTotal: Int = 0,
    val achievementsUnlocked: Int = 0,
    val achievementsPercentage: Double = 0.0,
    val playtimeForeverMinutes: Int = 0,
    val playtimeForeverHours: Double = 0.0,
    val playtime2WeeksMinutes: Int = 0,
    val playtime2WeeksHours: Double = 0.0,
    val lastPlayedAt: String? = null,
    val lastSyncedAt: String? = null,
    val status: String? = null
)
