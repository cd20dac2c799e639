/*
 * Drives the app's screen state by running each operation as a coroutine in viewModelScope and
 * publishing progress, results and errors as copies of the single UiState in state. Coming to the
 * foreground can start a quiet sync, limited both by this instance's own clock and by the
 * account's recorded last sync time. The syncing and refreshing flags block overlapping runs, and
 * they are cleared in finally so that a failure or cancellation cannot leave them set.
 */
package com.ixlefen.yourgamesstats

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlefen.yourgamesstats.data.repository.YourGamesStatsRepository
import com.ixlefen.yourgamesstats.domain.model.UiState
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Minimum time between automatic syncs, and since the account's last sync.
private const val AUTO_SYNC_INTERVAL_MILLIS = 5 * 60 * 1000L

class MainViewModel(application: Application) : ViewModel() {
    private val repository = YourGamesStatsRepository(application)
    val state = MutableStateFlow(UiState())
    /**
     * Wall-clock millis when this instance last started an auto sync; 0 means none yet, so the
     * first foreground check passes.
     */
    private var lastAutoSync = 0L

    fun onAppForeground(): Job = viewModelScope.launch {
        if (token.value.isNullOrBlank()) return@launch
        refreshPresenceNow()
        val account = state.value.account ?: return@launch
        if (state.value.syncing) return@launch
        val now = System.currentTimeMillis()
        if (now - lastAutoSync < AUTO_SYNC_INTERVAL_MILLIS) return@launch
        // An unparsable or missing timestamp counts as never synced.
        val lastSyncMillis = account.lastSyncAt
            ?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }
            ?: 0L
        // Both intervals must have passed: an auto sync started here 2 minutes ago, or an account
        // synced 4 minutes ago, each blocks a new one.
        if (now - lastSyncMillis < AUTO_SYNC_INTERVAL_MILLIS) return@launch
        // Set before the sync runs, so repeated foreground events are held back even if that sync
        // fails.
        lastAutoSync = now
        sync(quiet = true)
    }

    fun sync(quiet: Boolean = false): Job = viewModelScope.launch {
        if (state.value.syncing) return@launch
        // A quiet sync keeps any error already shown, while a user-started sync clears it.
        state.update { it.copy(syncing = true, error = if (quiet) it.error else null) }
        try {
            // The last-sync value from before this run goes to waitForSyncCompletion, and the
            // response's own value is used only when none is known.
            val previousLastSyncAt = state.value.summary.lastSyncAt ?: state.value.account?.lastSyncAt
            val response = repository.sync()
            val completed = waitForSyncCompletion(previousLastSyncAt ?: response.lastSyncAt)
            // Quiet syncs end here without a message, and finally still clears syncing.
            if (quiet) return@launch
            showOperation(
                if (completed) t("Libreria aggiornata", "Library updated")
                else t("Aggiornamento avviato", "Update started"),
                when {
                    completed && response.syncedGames > 0 -> t(
                        "${response.syncedGames} giochi aggiornati da Steam.",
                        "${response.syncedGames} games updated from Steam."
                    )
                    completed -> t(
                        "Ore, giochi e statistiche sono aggiornati.",
                        "Playtime, games and stats are up to date."
                    )
                    else -> t(
                        "Steam sta elaborando i dati: li vedrai qui tra qualche istante.",
                        "Steam is processing your data: it will show up here shortly."
                    )
                }
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of being reported as a
            // failed update.
            throw e
        } catch (e: Throwable) {
            if (!quiet) {
                state.update { it.copy(error = e.message ?: t("Aggiornamento non riuscito.", "Update failed.")) }
            }
        } finally {
            state.update { it.copy(syncing = false) }
        }
    }

    /**
     * Data is reloaded after disconnecting so the state reflects the removed account.
     */
    fun disconnectSteam(): Job = runAction {
        repository.disconnectSteam()
        refreshData()
    }

    fun refresh(): Job = viewModelScope.launch {
        // A call made while a refresh is already running does nothing.
        if (state.value.refreshing) return@launch
        state.update { it.copy(refreshing = true) }
        try {
            refreshData()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // The error fills the screen only when no games are loaded; otherwise the existing
            // list stays and the error is shown alongside it.
            state.update { it.copy(fullScreenError = it.games.isEmpty(), error = e.message) }
        } finally {
            state.update { it.copy(refreshing = false) }
        }
    }
}
