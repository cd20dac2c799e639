/*
 * Holds the screen state for notification actions and runs each action in the view model's
 * coroutine scope. Every action writes to one shared `state` flow through copy-on-update, so
 * collectors always see a whole `UiState`. Test sends and clearing go through `runAction`, which
 * toggles `refreshing` and turns failures into `error`. Marking as read and preference changes
 * launch directly and bypass that handling.
 */
package com.ixlefen.yourgamesstats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlefen.yourgamesstats.core.session.SessionStore
import com.ixlefen.yourgamesstats.data.repository.YourGamesStatsRepository
import com.ixlefen.yourgamesstats.domain.model.OperationMessage
import com.ixlefen.yourgamesstats.domain.model.UiState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive

class MainViewModel(
    private val repository: YourGamesStatsRepository,
    private val sessionStore: SessionStore
) : ViewModel() {
    val state = MutableStateFlow(UiState())
    /**
     * Insertion-ordered set of notification ids; `clearNotifications` empties it together with the
     * visible list.
     */
    private val deliveredNotificationIds = LinkedHashSet<String>()

    fun setNotificationPreference(key: String, enabled: Boolean) = viewModelScope.launch {
        // The local preference is saved before the server push. Any unlisted key, such as
        // "updates", maps to "notifySystem".
        sessionStore.setNotificationPreference(key, enabled)
        // Local preference keys map to the server's setting names.
        val serverKey = when (key) {
            "achievements" -> "notifyAchievements"
            "wishlist" -> "notifyWishlist"
            "new_games" -> "notifyNewGames"
            "first_played" -> "notifyFirstPlayed"
            else -> "notifySystem"
        }
        pushSetting(serverKey, JsonPrimitive(enabled))
    }

    fun simulatePushNotifications() = runAction {
        val items = repository.simulateNotifications()
        // An empty result counts as failure, and `runAction` shows this message as `error`.
        if (items.isEmpty()) throw Exception(
            t("Le notifiche di test sono disattivate su questo server.", "Test notifications are disabled on this server.")
        )
        items.forEach { deliverNotification(it) }
        showOperation(
            t("Notifiche di test", "Test notifications"),
            t("${items.size} notifiche inviate.", "${items.size} notifications sent.")
        )
    }

    fun clearNotifications() = runAction {
        repository.clearNotifications()
        deliveredNotificationIds.clear()
        state.update {
            it.copy(notifications = emptyList())
        }
    }

    fun markNotificationsRead() = viewModelScope.launch {
        val notifications = state.value.notifications
        // Returns early when there is nothing unread, skipping both the state copy and the
        // repository call.
        if (notifications.isEmpty() || notifications.all { it.read }) return@launch
        // Local state is marked read before the repository call. If that call throws, the
        // notifications stay marked read, and no `error` is set.
        state.update {
            it.copy(
                notifications = it.notifications.map { notification -> notification.copy(read = true) }
            )
        }
        repository.markNotificationsRead()
    }

    fun dismissOperationMessage() {
        state.update { it.copy(operationMessage = null) }
    }

    /**
     * Clears any earlier `error` at the start, so only the latest action's failure is shown.
     */
    private fun runAction(block: suspend () -> Unit) = viewModelScope.launch {
        state.update { it.copy(refreshing = true, error = null) }
        try {
            block()
            state.update { it.copy(refreshing = false) }
        } catch (error: CancellationException) {
            state.update { it.copy(refreshing = false) }
            throw error
        } catch (error: Throwable) {
            state.update {
                it.copy(
                    refreshing = false,
                    error = error.message ?: t("Qualcosa è andato storto. Riprova.", "Something went wrong. Try again.")
                )
            }
        }
    }

    /**
     * Replaces any message already showing; `dismissOperationMessage` sets it back to null.
     */
    private fun showOperation(title: String, body: String) {
        state.update { it.copy(operationMessage = OperationMessage(title = title, body = body)) }
    }

}
