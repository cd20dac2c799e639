/*
 * Holds the screen state in one MutableStateFlow and feeds it from the session store, the backend
 * repository and pushed notifications. Coroutines in viewModelScope copy the stored notification
 * switches and date format into the state. A minute-long polling loop refreshes presence and
 * account while a token is present. deliverNotification merges each new notification into the list
 * and may post a system notification. All of this work ends with the view model's scope.
 */
package com.ixlefen.yourgamesstats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlefen.yourgamesstats.core.notifications.AppNotifier
import com.ixlefen.yourgamesstats.core.notifications.NotificationContent
import com.ixlefen.yourgamesstats.core.session.SessionStore
import com.ixlefen.yourgamesstats.data.model.RemoteNotificationDto
import com.ixlefen.yourgamesstats.data.repository.YourGamesStatsRepository
import com.ixlefen.yourgamesstats.domain.model.NotificationSettings
import com.ixlefen.yourgamesstats.domain.model.UiState
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {
    private val appContext = YGSApplication.instance
    private val sessionStore = SessionStore(appContext)
    private val repository = YourGamesStatsRepository(
        sessionStore,
        YourGamesStatsServiceFactory(sessionStore, BuildConfig.YGS_API_BASE).create(),
    )
    private val notifier = AppNotifier(appContext)
    private val state = MutableStateFlow(
        UiState(requireAuth0 = BuildConfig.YGS_REQUIRE_AUTH0),
    )
    /**
     * Ids already handled by this instance, so a repeated push with the same id is dropped before
     * it touches the state.
     */
    private val deliveredNotificationIds = linkedSetOf<String>()
    /**
     * Started eagerly so that token.value is current when the polling loop reads it; it holds null
     * until the store emits.
     */
    val token: StateFlow<String?> = sessionStore.token.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    private fun observeNotificationSettings() = viewModelScope.launch {
        // combine emits only after all five flows have emitted once, and then again on any change.
        combine(
            sessionStore.notifyNewGames,
            sessionStore.notifyFirstPlayed,
            sessionStore.notifyAchievements,
            sessionStore.notifySystem,
            sessionStore.notifyWishlist,
        ) { newGames, firstPlayed, achievements, system, wishlist ->
            NotificationSettings(
                newGames = newGames,
                firstPlayed = firstPlayed,
                achievements = achievements,
                system = system,
                wishlist = wishlist,
            )
        }.collect { settings ->
            state.update { it.copy(notificationSettings = settings) }
        }
    }

    private fun observeDateFormat() = viewModelScope.launch {
        sessionStore.dateFormat.collect { format -> state.update { it.copy(dateFormat = format) } }
    }

    /** Refreshes presence from the backend once a minute while a token is present. */
    private fun startPresencePolling() = viewModelScope.launch {
        while (true) {
            // A null or blank token skips the call, but the loop still waits a full minute.
            if (!token.value.isNullOrBlank()) refreshPresenceNow()
            delay(60_000L)
        }
    }

    private suspend fun refreshPresenceNow() {
        val heartbeatPresence = repository.heartbeatPresence()
        if (heartbeatPresence != null) {
            state.update { current -> current.copy(presence = heartbeatPresence) }
        }

        // With no account the refresh ends here, and the presence update above is kept.
        val acc = repository.account() ?: return
        val prev = state.value.account
        // A changed lastSyncAt means the backend synced since the last poll, so the data is
        // reloaded in full, unless a sync is already running, with errors dropped by runCatching.
        // On the first poll prev is null and only the account is stored.
        if (prev != null && prev.lastSyncAt != acc.lastSyncAt && !state.value.syncing) {
            runCatching { refreshData() }
        } else if (acc != prev) {
            state.update { current ->
                current.copy(
                    account = acc,
                    summary = current.summary.copy(account = acc),
                )
            }
        }
    }

    // ── Push ───────────────────────────────────────────────────────────
    private fun startNotificationPushBridge() = viewModelScope.launch {
        // collectLatest cancels the previous block when the token changes, which runs its finally.
        token.collectLatest { bearer ->
            if (bearer == null) return@collectLatest
            while (true) {
                try {
                    awaitCancellation()
                } finally {
                    // Runs on cancellation, that is on a token change or when the scope ends.
                    NotificationPushBridge.stop()
                }
            }
        }
    }

    internal suspend fun deliverNotification(remote: RemoteNotificationDto) {
        // add returns false for an id seen before.
        if (remote.id.isBlank() || !deliveredNotificationIds.add(remote.id)) return
        val app = NotificationContent.toApp(remote, lang)
        // The new entry is put first, and distinctBy keeps the first match, so it replaces any
        // older entry with the same id.
        state.update { it.copy(notifications = (listOf(app) + it.notifications).distinctBy { n -> n.id }) }
        // Disabled types still join the list; they only get no system notification.
        if (!NotificationContent.enabled(remote.type, state.value.notificationSettings)) return
        val first = sessionStore.claimUnshown(listOf(remote.id))
        // The notification is shown only when claimUnshown returns a non-empty list for this id.
        if (first.isNotEmpty()) notifier.show(remote.id, app.title, app.body, app.appId, lang)
    }
}
