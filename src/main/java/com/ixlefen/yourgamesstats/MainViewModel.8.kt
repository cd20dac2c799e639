/*
 * MainViewModel keeps one MutableStateFlow of UiState that every action changes through copy, so
 * each call rewrites only its own fields. Each action runs in viewModelScope and returns its Job.
 * The leaderboard and presence actions rethrow cancellation and put any other failure's message
 * into error or presenceError. Settings are written to SessionStore first and then sent with
 * pushSetting.
 */
package com.ixlefen.yourgamesstats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlefen.yourgamesstats.core.session.SessionStore
import com.ixlefen.yourgamesstats.data.repository.YourGamesStatsRepository
import com.ixlefen.yourgamesstats.domain.model.UiState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive

class MainViewModel(
    private val repository: YourGamesStatsRepository,
    private val sessionStore: SessionStore,
) : ViewModel() {
    /**
     * Writes go through update, which retries its copy until no other coroutine has changed the
     * state in between, so parallel actions don't lose each other's fields.
     */
    val state: MutableStateFlow<UiState> = MutableStateFlow(UiState())

    /**
     * Starts the premium checkout: in sandbox mode the subscription is confirmed right away and
     * stored in the UI state; any other mode shows a "not available yet" notice.
     */
    fun startPremiumCheckout(): Job =
        runAction {
            val checkoutStatus = repository.startPremiumCheckout()
            // Any mode other than exactly "sandbox" ends here, so the sandbox confirmation and the
            // recommendations reload run only in sandbox mode.
            if (checkoutStatus.checkoutMode != "sandbox") {
                showOperation(
                    t("Premium in arrivo", "Premium is coming"),
                    t(
                        "I pagamenti Premium non sono ancora attivi. Ti avviseremo quando saranno disponibili.",
                        "Premium payments aren't live yet. We'll let you know when they are.",
                    ),
                )
                return@runAction
            }
            val confirmed = repository.confirmPremiumSandbox()
            state.update { it.copy(subscription = confirmed) }
            // Runs only once the confirmed subscription is already in state.
            loadAiRecommendations()
        }

    /** Loads the friends leaderboard payload into [UiState.friendsLeaderboard]. */
    fun loadFriendsLeaderboard(): Job =
        viewModelScope.launch {
            // Set before the call and cleared in finally, so the flag drops on success, failure
            // and cancellation alike.
            state.update { it.copy(leaderboardLoading = true) }
            try {
                val payload = repository.friendsLeaderboard()
                // On failure the previous payload stays and only error changes.
                state.update { it.copy(friendsLeaderboard = payload, error = null) }
            } catch (error: CancellationException) {
                // Rethrown so a cancelled scope is not shown to the user as an error.
                throw error
            } catch (error: Throwable) {
                state.update { it.copy(error = error.message) }
            } finally {
                state.update { it.copy(leaderboardLoading = false) }
            }
        }

    /** Sends a presence update and stores the server-confirmed presence in the UI state. */
    fun updatePresence(
        status: String,
        statusText: String,
        currentGameName: String? = null,
        onSaved: () -> Unit = {},
    ): Job =
        viewModelScope.launch {
            try {
                // Blank texts are sent as null
                val cleanStatusText = statusText.trim().takeIf { it.isNotBlank() }
                // Unlike statusText this is not trimmed: "  " becomes null, but " Chess " is sent
                // with its spaces.
                val cleanCurrentGame = currentGameName?.takeIf { it.isNotBlank() }
                val presence = repository.updatePresence(status, cleanStatusText, cleanCurrentGame)
                state.update { it.copy(presence = presence) }
                // Called only after the new presence is in state, never on failure.
                onSaved()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                state.update { it.copy(presenceError = error.message ?: t("Non sono riuscito a salvare lo stato.", "Couldn't save your status.")) }
            }
        }

    /** Persists the language locally and pushes it to the server. */
    fun saveLanguage(language: String, onDone: () -> Unit = {}): Job =
        viewModelScope.launch {
            // If pushSetting throws, the local value is already saved but onDone is skipped.
            sessionStore.saveLanguage(language)
            pushSetting("language", JsonPrimitive(language))
            onDone()
        }

    /** Persists the date format locally and pushes it to the server. */
    fun saveDateFormat(format: String): Job =
        viewModelScope.launch {
            sessionStore.saveDateFormat(format)
            pushSetting("dateFormat", JsonPrimitive(format))
        }

}
