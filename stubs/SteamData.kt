// Stand-in for the app's backend (not the real service): the Steam data it serves, read from
// steam-data.json beside this file.
package com.ixlefen.yourgamesstats.stubs

import com.ixlefen.yourgamesstats.data.model.SteamStoreCategoryDto
import java.io.File
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class StandInAchievement(
    val apiName: String,
    val displayName: String,
    val description: String = "",
    val globalPercentage: Double,
    val achieved: Boolean = false,
    val unlockedAt: String? = null,
)

@Serializable
data class StandInGame(
    val appId: Int,
    val name: String,
    val playtimeForeverMinutes: Int = 0,
    val playtime2WeeksMinutes: Int = 0,
    val lastPlayedAt: String? = null,
    val genres: List<SteamStoreCategoryDto> = emptyList(),
    val metacriticScore: Int? = null,
    val achievements: List<StandInAchievement> = emptyList(),
    /** Friends' libraries give only the unlocked count. */
    val achievementsUnlocked: Int? = null,
)

@Serializable
data class StandInDay(val date: String, val minutes: Int)

@Serializable
data class StandInProfile(
    val steamId: String,
    val vanity: String,
    val username: String,
    val avatarUrl: String? = null,
    val steamLevel: Int = 0,
    val public: Boolean = true,
    val currentGameAppId: Int? = null,
    val currentGameName: String? = null,
    val games: List<StandInGame> = emptyList(),
    val activity: List<StandInDay> = emptyList(),
    val wishlist: List<Int> = emptyList(),
    val friends: List<String> = emptyList(),
)

@Serializable
data class StandInStoreGame(
    val appId: Int,
    val name: String,
    val price: String,
    val originalPrice: String? = null,
    val discount: Int = 0,
    val tags: List<String> = emptyList(),
    val reviewPercent: Int? = null,
    val metascore: Int? = null,
    val released: String? = null,
)

@Serializable
data class SteamData(
    val note: String = "",
    val profiles: List<StandInProfile>,
    val store: List<StandInStoreGame>,
) {
    fun profile(steamId: String) = profiles.firstOrNull { it.steamId == steamId }

    /** A SteamID64 or a vanity name, as the app's normaliser yields them. */
    fun find(identifier: String) =
        profiles.firstOrNull { it.steamId == identifier || it.vanity.equals(identifier, ignoreCase = true) }

    companion object {
        fun load(file: File = File("stubs/steam-data.json")): SteamData =
            Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), file.readText())
    }
}
