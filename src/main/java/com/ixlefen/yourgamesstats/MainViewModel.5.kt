/*
 * Holds the screen's UiState in a state flow and changes it from repository calls. Sync completion
 * is detected by polling the repository's status on a fixed schedule. Game details show stored
 * achievements first, then try a time-limited sync. Only when that sync brings new entries are the
 * achievements reread and the matching game's counts recomputed. Every change goes through
 * state.update, so concurrent coroutines each apply theirs to the latest value.
 */
package com.ixlefen.yourgamesstats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlefen.yourgamesstats.data.repository.YourGamesStatsRepository
import com.ixlefen.yourgamesstats.domain.model.UiState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class MainViewModel(
    private val repository: YourGamesStatsRepository,
) : ViewModel() {
    val state = MutableStateFlow(UiState())

    // Polls the sync status until the last sync time changes or the latest job succeeds.
    // Refreshes the data either way and returns false when all attempts ran out.
    private suspend fun waitForSyncCompletion(previousLastSyncAt: String?): Boolean {
        // Fifteen attempts, with a 1.5 s delay and then 2 s delays, wait at most 1.5 + 14×2 = 29.5
        // s before giving up.
        repeat(15) { attempt ->
            delay(if (attempt == 0) 1_500L else 2_000L)
            val status = repository.checkSync()
            val job = status?.latestJob
            // A failed job ends polling with an exception that carries the server's message when
            // one is present.
            if (job?.status == "failed") {
                throw Exception(
                    job.errorMessage ?: t(
                        "Aggiornamento Steam non riuscito. Riprova tra poco.",
                        "Steam update failed. Try again shortly.",
                    ),
                )
            }
            // Falls back to the account's sync time when the status has none; a null time never
            // counts as a change.
            val currentSync = status?.lastSyncAt ?: repository.account()?.lastSyncAt
            if ((currentSync != null && currentSync != previousLastSyncAt) || job?.status == "success") {
                refreshData()
                return true
            }
        }
        refreshData()
        return false
    }

    fun loadGameDetails(appId: Int): Job {
        return viewModelScope.launch {
            // Stored achievements are shown at once while the sync runs.
            val initialAchievements = repository.achievements(appId)
            state.update {
                it.copy(
                    loadingAchievements = true,
                    selectedAchievementsAppId = appId,
                    achievements = initialAchievements,
                )
            }
            try {
                // The sync is cut off after 15 s; a timeout yields null and keeps the list already
                // loaded.
                val result = withTimeoutOrNull(15_000L) {
                    repository.syncAchievements(appId)
                }
                if (result != null && result.achievementsSynced > 0) {
                val achievements = repository.achievements(appId)
                state.update { current ->
                    if (current.selectedAchievementsAppId != appId) {
                        current
                    } else {
                        val total = achievements.size
                        val unlocked = achievements.count { achievement -> achievement.achieved }
                        // Example: 7 of 20 unlocked gives 35.0; an empty list gives 0.0 instead of
                        // dividing by zero.
                        val percent = if (achievements.isEmpty()) 0.0 else unlocked * 100.0 / achievements.size
                        current.copy(
                            achievements = achievements,
                            games = current.games.map { game ->
                                if (game.appId == appId) {
                                    game.copy(
                                        totalAchievementsCount = total,
                                        unlockedAchievementsCount = unlocked,
                                        achievementsPercent = percent,
                                    )
                                } else {
                                    game
                                }
                            },
                        )
                    }
                }
                }
            } catch (error: CancellationException) {
                // Cancellation is rethrown so the coroutine stops instead of being swallowed by
                // the catch-all below.
                throw error
            } catch (_: Throwable) {
                // Keep the achievement list that is already loaded.
            } finally {
                // Runs on success, timeout, failure and cancellation, so the loading flag never
                // stays on.
                state.update { it.copy(loadingAchievements = false) }
            }
        }
    }
}
