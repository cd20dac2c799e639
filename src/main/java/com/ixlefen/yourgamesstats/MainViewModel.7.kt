/*
 * Keeps the screen state in one UiState flow and changes it from repository calls made in
 * viewModelScope, so they stop when the view model is cleared. Server settings are copied into
 * SessionStore. The AI store search keeps one job handle, so a new search cancels the one before
 * it, and clearing the search cancels that job and resets the search fields.
 */
package com.ixlefen.yourgamesstats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlefen.yourgamesstats.core.session.SessionStore
import com.ixlefen.yourgamesstats.data.repository.YourGamesStatsRepository
import com.ixlefen.yourgamesstats.domain.model.UiState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

class MainViewModel(
    private val repository: YourGamesStatsRepository,
    private val sessionStore: SessionStore
) : ViewModel() {
    /**
     * Each change goes through update with copy, so concurrent writers each start from the latest
     * snapshot and keep each other's fields.
     */
    val state = MutableStateFlow(UiState())

    val language: StateFlow<String> = MutableStateFlow("it")

    // Applies the settings stored on the server to the local session store.
    private suspend fun pullSettings() {
        // A null settings response ends the sync with nothing written.
        val s = repository.settings() ?: return
        // Only "it" or "en" is stored, and only when it differs from the current value; "fr" would
        // be ignored.
        if (s.language in listOf("it", "en") && s.language != language.value) sessionStore.saveLanguage(s.language)
        if (s.dateFormat in listOf("smart", "short", "iso")) sessionStore.saveDateFormat(s.dateFormat)
        val notifications = s.notifications
        // Each notification flag is saved under its own fixed key, with no filtering.
        sessionStore.setNotificationPreference("new_games", notifications.newGames)
        sessionStore.setNotificationPreference("first_played", notifications.firstPlayed)
        sessionStore.setNotificationPreference("achievements", notifications.achievements)
        sessionStore.setNotificationPreference("system", notifications.system)
        sessionStore.setNotificationPreference("wishlist", notifications.wishlist)
    }

    // Settings are only sent to the server when a session token is present.
    private fun pushSetting(key: String, value: JsonElement): Job =
        viewModelScope.launch {
            if (!token.value.isNullOrBlank()) repository.saveSettings(mapOf(key to value))
        }
    private var aiSearchJob: Job? = null

    fun searchAiStore(prompt: String) {
        val trimmed = prompt.trim()
        // Blank prompts and non-premium users return before the job handle is touched, so a
        // running search continues.
        if (trimmed.isEmpty() || !state.value.subscription.premium) return
        // Cancelling first means only the newest search can write results.
        aiSearchJob?.cancel()
        aiSearchJob = viewModelScope.launch {
            state.update { it.copy(aiStorePrompt = trimmed, isAiStoreSearching = true) }
            try {
                val result = repository.aiStoreSearch(trimmed)
                // A blank interpreted query falls back to the trimmed prompt, for example "
                // racing  " becomes "racing".
                val interpreted = result.interpretedQuery.ifBlank { trimmed }
                state.update { it.copy(aiStoreResults = result.items, aiStoreInterpretedQuery = interpreted, aiStoreSignals = result.signals) }
            } catch (error: CancellationException) {
                // Rethrown so a cancelled search is not shown as an error, while finally still
                // runs.
                throw error
            } catch (error: Throwable) {
                state.update { it.copy(aiStoreError = error.message ?: t("Ricerca non riuscita. Riprova.", "Search failed. Try again.")) }
            } finally {
                // Runs after success, failure and cancellation alike.
                state.update { it.copy(isAiStoreSearching = false) }
            }
        }
    }

    fun clearAiSearch() {
        aiSearchJob?.cancel()
        state.update {
            it.copy(
                isAiStoreSearching = false,
                aiStoreResults = emptyList(),
                aiStorePrompt = "",
                aiStoreInterpretedQuery = "",
                aiStoreSignals = emptyList(),
            )
        }
    }
}
