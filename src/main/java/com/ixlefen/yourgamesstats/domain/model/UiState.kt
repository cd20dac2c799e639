/*
 * Holds one immutable snapshot of the app's screen state, built from the data-layer DTOs together
 * with app-level notification and message types. Separate boolean flags track each loading
 * activity, so several can be true at once, while error, friendsError and loadFailed carry failure
 * details. Because it is a data class, an update makes a new instance with copy() and leaves the
 * old one unchanged.
 */
package com.ixlefen.yourgamesstats.domain.model

import com.ixlefen.yourgamesstats.data.model.AchievementDto
import com.ixlefen.yourgamesstats.data.model.AiDealsDto
import com.ixlefen.yourgamesstats.data.model.AiGameRecommendationDto
import com.ixlefen.yourgamesstats.data.model.AiRecommendationsDto
import com.ixlefen.yourgamesstats.data.model.FriendsLeaderboardDto
import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.data.model.ScoutDto
import com.ixlefen.yourgamesstats.data.model.SteamAccountDto
import com.ixlefen.yourgamesstats.data.model.SubscriptionDto
import com.ixlefen.yourgamesstats.data.model.SummaryDto
import com.ixlefen.yourgamesstats.data.model.UserPresenceDto

/**
 * Every parameter has a default, so UiState() is a valid empty state: flags false, lists empty,
 * nullable fields null, and DTO fields hold their own no-argument instances. For example,
 * UiState().copy(loading = true) differs from UiState() only in loading. The nullable account,
 * scout and selectedAchievementsAppId keep "none yet" distinct from a loaded value.
 */
data class UiState(
    val loading: Boolean = false,
    val refreshing: Boolean = false,
    val syncing: Boolean = false,
    val loadingDetail: Boolean = false,
    val loadingDiscover: Boolean = false,
    val loadingFriends: Boolean = false,
    val friendsError: String? = null,
    val loadFailed: Boolean = false,
    val error: String? = null,
    val isLoggedIn: Boolean = false,
    val summary: SummaryDto = SummaryDto(),
    val games: List<GameDto> = emptyList(),
    val recentlyPlayedGames: List<GameDto> = emptyList(),
    val account: SteamAccountDto? = null,
    val presence: UserPresenceDto = UserPresenceDto(),
    val servicesOnline: Boolean = false,
    val hasLoadedSession: Boolean = false,
    val selectedAchievements: List<AchievementDto> = emptyList(),
    val selectedAchievementsAppId: Int? = null,
    val aiRecommendations: AiRecommendationsDto = AiRecommendationsDto(),
    val aiDeals: AiDealsDto = AiDealsDto(),
    val aiSearchResults: List<AiGameRecommendationDto> = emptyList(),
    val aiSearchPrompt: String = "",
    val aiSearchQuery: String = "",
    val aiSearchSignals: List<String> = emptyList(),
    val aiSearching: Boolean = false,
    val scout: ScoutDto? = null,
    val subscription: SubscriptionDto = SubscriptionDto(),
    val friendsLeaderboard: FriendsLeaderboardDto = FriendsLeaderboardDto(),
    val notifications: List<AppNotification> = emptyList(),
    val notificationSettings: NotificationSettings = NotificationSettings(),
    val dateFormat: String = "smart",
    val operationMessage: OperationMessage? = null
)
