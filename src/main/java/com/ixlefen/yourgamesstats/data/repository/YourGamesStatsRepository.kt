/*
 * Wraps each backend API reached through NetworkModule in a suspend call and gives its outcome one
 * of four shapes. It returns a value or throws an Exception whose message is user-ready text.
 * Other calls return null or an empty list on failure, `servicesOnline` returns a Boolean, and two
 * calls return a Result. Login, register and password change also write the returned access token
 * into SessionStore. The mutable `language` field is read only when a failure is turned into text
 * by `userMessage` or `authMessage`, so a change applies to the next error without any other call.
 */
package com.ixlefen.yourgamesstats.data.repository

import com.ixlefen.yourgamesstats.core.network.NetworkModule
import com.ixlefen.yourgamesstats.core.session.SessionStore
import com.ixlefen.yourgamesstats.data.model.AchievementDto
import com.ixlefen.yourgamesstats.data.model.AchievementSyncDto
import com.ixlefen.yourgamesstats.data.model.AiDealsDto
import com.ixlefen.yourgamesstats.data.model.AiRecommendationsDto
import com.ixlefen.yourgamesstats.data.model.AiStoreSearchDto
import com.ixlefen.yourgamesstats.data.model.AiStoreSearchRequest
import com.ixlefen.yourgamesstats.data.model.AuthRequest
import com.ixlefen.yourgamesstats.data.model.ChangePasswordRequest
import com.ixlefen.yourgamesstats.data.model.ChangePasswordResponse
import com.ixlefen.yourgamesstats.data.model.CheckoutDto
import com.ixlefen.yourgamesstats.data.model.CheckoutRequest
import com.ixlefen.yourgamesstats.data.model.ConnectSteamRequest
import com.ixlefen.yourgamesstats.data.model.DeleteAccountRequest
import com.ixlefen.yourgamesstats.data.model.DeleteAccountResponse
import com.ixlefen.yourgamesstats.data.model.DisconnectResponse
import com.ixlefen.yourgamesstats.data.model.ForgotPasswordRequest
import com.ixlefen.yourgamesstats.data.model.FriendCompareDto
import com.ixlefen.yourgamesstats.data.model.FriendsLeaderboardDto
import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.data.model.GameStatusRequest
import com.ixlefen.yourgamesstats.data.model.GameStatusResponse
import com.ixlefen.yourgamesstats.data.model.MessageDto
import com.ixlefen.yourgamesstats.data.model.NextAchievementsDto
import com.ixlefen.yourgamesstats.data.model.RegisterResponse
import com.ixlefen.yourgamesstats.data.model.RemoteNotificationDto
import com.ixlefen.yourgamesstats.data.model.ScoutDto
import com.ixlefen.yourgamesstats.data.model.SteamAccountDto
import com.ixlefen.yourgamesstats.data.model.SubscriptionDto
import com.ixlefen.yourgamesstats.data.model.SummaryDto
import com.ixlefen.yourgamesstats.data.model.SyncCheckDto
import com.ixlefen.yourgamesstats.data.model.SyncResponse
import com.ixlefen.yourgamesstats.data.model.UpdatePresenceRequest
import com.ixlefen.yourgamesstats.data.model.UserPresenceDto
import com.ixlefen.yourgamesstats.data.model.UserSettingsDto
import com.ixlefen.yourgamesstats.data.model.YearReviewDto
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage

import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import okhttp3.Call

import retrofit2.HttpException

class YourGamesStatsRepository(
    private val network: NetworkModule,
    private val sessionStore: SessionStore,
) {
    /**
     * Chooses which of the two texts passed to `language.t` is used in error messages. It starts
     * as IT and nothing here persists it, so callers must set it whenever the UI language changes.
     */
    var language: AppLanguage = AppLanguage.IT

    /**
     * Any failure becomes an Exception built by `authMessage`, so a 400 or 401 reads as wrong
     * credentials instead of the server's own text. The token is saved only after the request
     * succeeds, so a failed login leaves the stored session as it was.
     */
    suspend fun login(email: String, password: String) {
        try {
            val response = network.authApi().login(AuthRequest(email, password))
            sessionStore.saveToken(response.accessToken)
        } catch (error: Throwable) {
            throw Exception(authMessage(error))
        }
    }

    /**
     * The access token in the response may be null; then the session is left untouched, but the
     * full response is still returned for the caller to inspect.
     */
    suspend fun register(email: String, password: String): RegisterResponse {
        return try {
            val response = network.authApi().register(AuthRequest(email, password))
            response.accessToken?.let { sessionStore.saveToken(it) }
            response
        } catch (error: Throwable) {
            throw Exception(userMessage(error))
        }
    }

    suspend fun forgotPassword(email: String): MessageDto = try {
        network.authApi().forgotPassword(ForgotPasswordRequest(email))
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    /**
     * Both token steps run only after the server accepted the change. The new token replaces the
     * stored one and is also handed to `primeToken`. If either local step throws, the caller sees
     * an error although the server already changed the password.
     */
    suspend fun changePassword(current: String, newPassword: String): ChangePasswordResponse {
        return try {
            val response = network.authApi().changePassword(ChangePasswordRequest(current, newPassword))
            sessionStore.saveToken(response.accessToken)
            network.primeToken(response.accessToken)
            response
        } catch (error: Throwable) {
            throw Exception(userMessage(error))
        }
    }

    suspend fun deleteAccount(password: String): DeleteAccountResponse = try {
        network.authApi().deleteAccount(DeleteAccountRequest(password))
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    /**
     * A null result means the request failed. Every error but cancellation is swallowed, so
     * callers cannot tell a failure from an empty answer.
     */
    suspend fun settings(): UserSettingsDto? = try {
        network.userApi().settings()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        null
    }

    /**
     * Returns the settings the server answers with, or null on any failure except cancellation,
     * which is rethrown so coroutine cancellation still propagates.
     */
    suspend fun saveSettings(patch: Map<String, JsonElement>): UserSettingsDto? = try {
        network.userApi().saveSettings(patch)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        null
    }

    /**
     * The status is nullable and is passed through to the request unchanged.
     */
    suspend fun setGameStatus(appId: Int, status: String?): GameStatusResponse = try {
        network.steamApi().setGameStatus(appId, GameStatusRequest(status))
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    suspend fun nextAchievements(): NextAchievementsDto = try {
        network.steamApi().nextAchievements()
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    suspend fun yearReview(): YearReviewDto = try {
        network.steamApi().yearReview()
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    suspend fun compareFriend(steamId: String): FriendCompareDto = try {
        network.steamApi().compareFriend(steamId)
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    suspend fun scout(): ScoutDto = try {
        network.aiApi().scout()
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    /**
     * Unlike `updatePresence`, this and `heartbeatPresence` turn every failure into null, so the
     * caller must treat null as "presence unknown".
     */
    suspend fun presence(): UserPresenceDto? = try {
        network.userApi().presence()
    } catch (error: Throwable) {
        null
    }

    suspend fun heartbeatPresence(): UserPresenceDto? = try {
        network.userApi().heartbeat()
    } catch (error: Throwable) {
        null
    }

    suspend fun updatePresence(status: String, statusText: String?, currentGameName: String?): UserPresenceDto = try {
        network.userApi().updatePresence(UpdatePresenceRequest(status, statusText, currentGameName))
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    suspend fun connectSteam(identifier: String): SteamAccountDto = try {
        network.steamApi().connect(ConnectSteamRequest(identifier))
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    suspend fun sync(): SyncResponse = try {
        network.steamApi().sync()
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    /**
     * Failure yields null rather than an Exception, in contrast to `sync`, which throws with a
     * user message.
     */
    suspend fun checkSync(): SyncCheckDto? = try {
        network.steamApi().checkSync()
    } catch (error: Throwable) {
        null
    }

    suspend fun disconnectSteam(): DisconnectResponse = try {
        network.steamApi().disconnect()
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    suspend fun summary(): SummaryDto = try {
        network.statsApi().summary()
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    suspend fun games(): List<GameDto> = try {
        network.gamesApi().games()
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    /**
     * Failure yields an empty list, so a network error looks the same as having no recently played
     * games; `games` throws instead.
     */
    suspend fun recentlyPlayed(): List<GameDto> = try {
        network.gamesApi().recentlyPlayed()
    } catch (error: Throwable) {
        emptyList()
    }

    suspend fun game(appId: Int): GameDto = try {
        network.gamesApi().game(appId)
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    /**
     * As with `recentlyPlayed`, an empty list may mean either a failure or a game with no
     * achievements.
     */
    suspend fun achievements(appId: Int): List<AchievementDto> = try {
        network.gamesApi().achievements(appId)
    } catch (error: Throwable) {
        emptyList()
    }

    suspend fun aiRecommendations(): AiRecommendationsDto = try {
        network.aiApi().recommendations()
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    suspend fun aiDeals(): AiDealsDto = try {
        network.aiApi().deals()
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    suspend fun aiStoreSearch(prompt: String): AiStoreSearchDto = try {
        network.aiApi().storeSearch(AiStoreSearchRequest(prompt))
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    suspend fun subscription(): SubscriptionDto = try {
        network.subscriptionsApi().me()
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    suspend fun startPremiumCheckout(): CheckoutDto = try {
        network.subscriptionsApi().checkout(CheckoutRequest())
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    suspend fun confirmPremiumSandbox(): SubscriptionDto = try {
        network.subscriptionsApi().confirmSandbox()
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    suspend fun friendsLeaderboard(): FriendsLeaderboardDto = try {
        network.steamApi().friendsLeaderboard()
    } catch (error: Throwable) {
        throw Exception(userMessage(error))
    }

    suspend fun notifications(): List<RemoteNotificationDto> = try {
        network.notificationsApi().list()
    } catch (error: Throwable) {
        emptyList()
    }

    /**
     * Only the `notifications` list of the simulate response is kept; any other field of that
     * response is dropped, and failure gives an empty list.
     */
    suspend fun simulateNotifications(): List<RemoteNotificationDto> = try {
        network.notificationsApi().simulate().notifications
    } catch (error: Throwable) {
        emptyList()
    }

    suspend fun clearNotifications() {
        try {
            network.notificationsApi().clear()
        } catch (error: Throwable) {
            throw Exception(userMessage(error))
        }
    }

    /**
     * Returns an OkHttp Call that has not been started. The caller must execute or enqueue it, and
     * cancel it when done. An OkHttp Call can run only once, so each new stream needs a fresh
     * call.
     */
    fun notificationEventsCall(): Call = network.notificationsEventsCall()

    /**
     * The error is returned inside the Result instead of being converted to user text, so callers
     * get the original Throwable.
     */
    suspend fun markNotificationsRead(): Result<Unit> = try {
        network.notificationsApi().markRead()
        Result.success(Unit)
    } catch (error: Throwable) {
        Result.failure(error)
    }

    suspend fun syncAchievements(appId: Int): Result<AchievementSyncDto> = try {
        Result.success(network.steamApi().syncAchievements(appId))
    } catch (error: Throwable) {
        Result.failure(error)
    }

    suspend fun account(): SteamAccountDto? = try {
        network.steamApi().account()
    } catch (error: Throwable) {
        null
    }

    /**
     * True only when the health response's `status` equals "up" exactly, case included; any other
     * value or any failure gives false.
     */
    suspend fun servicesOnline(): Boolean = try {
        network.healthApi().status().status == "up"
    } catch (error: Throwable) {
        false
    }

    /**
     * Clears only the local session through SessionStore; no request is sent to the server.
     */
    suspend fun logout() {
        sessionStore.logout()
    }

    /**
     * Builds the text shown to the user. For an HTTP error, the `message` field of a JSON error
     * body is preferred, and otherwise a generic line with the status code is used. Example: a 503
     * with body {"message":"Maintenance"} gives "Maintenance", while a 503 with an HTML body gives
     * the generic text containing 503.
     */
    private fun userMessage(error: Throwable): String {
        if (error is HttpException) {
            // A missing error body becomes an empty string, which fails to parse below and so
            // falls back to the status-code text.
            val body = error.response()?.errorBody()?.string().orEmpty()
            // `runCatching` absorbs invalid JSON, a body that is not an object, and a `message`
            // that is not a primitive; each of these yields null.
            val apiMessage = runCatching {
                Json.parseToJsonElement(body).jsonObject["message"]?.jsonPrimitive?.content
            }.getOrNull()
            return apiMessage ?: language.t(
                "Il servizio ha risposto con un errore (${error.code()}). Riprova tra poco.",
                "The service returned an error (${error.code()}). Try again shortly.",
            )
        }

        val message = error.message.orEmpty()
        // The substring checks are case-insensitive. Example: "Failed to connect to host" or
        // "timeout" gives the connection message, but "Read timed out" matches none of the checks
        // and is shown as it stands.
        return when {
            message.contains("Unable to resolve host", ignoreCase = true) ||
                message.contains("Failed to connect", ignoreCase = true) ||
                message.contains("timeout", ignoreCase = true) ||
                message.contains("No address associated with hostname", ignoreCase = true) ->
                language.t(
                    "Non riesco a raggiungere i servizi. Controlla la connessione e riprova.",
                    "Can't reach the service. Check your connection and try again.",
                )

            // Covers exceptions with a null or empty message, which would otherwise show as blank
            // text.
            message.isBlank() -> language.t("Qualcosa è andato storto. Riprova.", "Something went wrong. Try again.")
            else -> message
        }
    }

    /**
     * Only status codes 400 and 401 map to the wrong-credentials text; 403, 429 or any 5xx go
     * through `userMessage` and may show the server's own message.
     */
    private fun authMessage(error: Throwable): String {
        if (error is HttpException && error.code() in 400..401) {
            return language.t("Email o password non corretti.", "Wrong email or password.")
        }
        return userMessage(error)
    }
}
