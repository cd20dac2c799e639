/*
 * Combines all screen data into one UI state flow: a refresh starts every loader at once, then
 * merges the results into the current state in a single update. Account sync and the settings pull
 * run alongside and are never awaited.
 */
package com.ixlefen.yourgamesstats

import androidx.lifecycle.ViewModel
import com.ixlefen.yourgamesstats.domain.model.UiState
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MainViewModel(
    private val dataRepository: DataRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val accountManager: AccountManager,
    private val gameMetricsPlugin: com.ixlefen.yourgamesstats.data.plugin.GameMetricsPlugin
) : ViewModel() {

    val state: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    private var settingsPulled = false

    /**
     * All loaders start before any await, so a refresh takes about as long as the slowest one.
     * coroutineScope returns only after the launched syncs finish, and any failure cancels the
     * rest.
     */
    private suspend fun refreshData() = coroutineScope {
        val onlineAsync = async { checkServicesOnline() }
        val accountAsync = async { loadAccount() }
        val summaryAsync = async { loadSummary() }
        val gamesAsync = async { loadGames() }
        val recentAsync = async { loadRecentlyPlayed() }
        val presenceAsync = async { loadPresence() }
        val subAsync = async { loadSubscription() }
        val notifsAsync = async { loadNotifications() }

        // Run non-dependent syncings in background as well
        val account = accountAsync.await()
        // Sync runs only when an account loaded.
        if (account != null) {
            launch { syncAccount() }
        }
        
        // Setting the flag before launching means settings are pulled at most once per view model.
        if (!settingsPulled) {
            settingsPulled = true
            launch { pullSettings() }
        }
        
        val summary = summaryAsync.await()
        val games = gamesAsync.await()
        val recent = recentAsync.await()
        // Presence and subscription keep their old values when their loader returns null. Every
        // other field is overwritten.
        state.update { s ->
            s.copy(
                summary = summary,
                games = games,
                recentlyPlayed = recent,
                account = account,
                presence = presenceAsync.await() ?: s.presence,
                aukyavisionOnline = onlineAsync.await(),
                ready = true,
                subscription = subAsync.await() ?: s.subscription,
                notifications = notifsAsync.await()
            )
        }
    }
}
