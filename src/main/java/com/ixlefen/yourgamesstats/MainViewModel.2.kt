/*
 * Holds the app's screen state in one MutableStateFlow and drives sign-in, registration, password
 * reset, logout and Steam connection through the repository. Session token and language are
 * mirrored from the session store as eagerly started StateFlows, and every language change is
 * forwarded to the repository. Each action changes state with copy, so fields it doesn't touch
 * survive. After a successful login, registration or connection, data is refreshed and then the
 * caller's callback runs.
 */
package com.ixlefen.yourgamesstats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlefen.yourgamesstats.core.notifications.AppNotifier
import com.ixlefen.yourgamesstats.core.notifications.NotificationPushClient
import com.ixlefen.yourgamesstats.core.session.SessionStore
import com.ixlefen.yourgamesstats.data.repository.YourGamesStatsRepository
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MainViewModel(
    private val repository: YourGamesStatsRepository,
    private val sessionStore: SessionStore,
    private val notifier: AppNotifier,
) : ViewModel() {
    private var aiSearchJob: Job? = null
    private var lastAutoSync: Long = 0L
    private var settingsPulled: Boolean = false

    val state: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    /**
     * Insertion-ordered set of notification ids; logout empties it so a new session starts with
     * none recorded.
     */
    private val deliveredNotificationIds = LinkedHashSet<String>()
    private val pushClient = NotificationPushClient { repository.notificationPushConfig() }

    /**
     * Eagerly starts collecting at once, so value reflects the store even before the UI
     * subscribes; it is null until the store emits.
     */
    val token: StateFlow<String?> = sessionStore.token.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val language: StateFlow<String?> = sessionStore.language.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        viewModelScope.launch {
            // A null language is sent to the repository as the "it" code.
            language.collect { repository.setLanguage(it ?: "it") }
        }
        observeNotificationSettings()
        observeDateFormat()
        checkServices()
        startPresencePolling()
        startNotificationPushBridge()
    }

    /**
     * Read on each access, so text built by t always follows the current language value.
     */
    private val lang: AppLanguage get() = AppLanguage.from(language.value)

    private fun t(it: String, en: String): String = lang.t(it, en)

    fun checkServices(): Job = viewModelScope.launch {
        val online = repository.servicesOnline()
        state.update { it.copy(servicesOnline = online) }
    }

    fun showError(message: String) {
        state.update { it.copy(error = message) }
    }

    fun clearError() = state.update { it.copy(error = null) }

    /**
     * Marks the account verified before refreshing data, and onDone only runs if every step before
     * it completes.
     */
    fun login(email: String, password: String, onDone: () -> Unit) = runAction {
        repository.login(email, password)
        state.update { it.copy(verifiedAccount = true) }
        refreshData()
        onDone()
    }

    fun register(email: String, password: String, onVerifyEmail: () -> Unit, onDone: () -> Unit) = runAction {
        val response = repository.register(email, password)
        // A missing access token means the account still needs email confirmation. The server
        // message is shown only when the language is IT and the message is non-blank; otherwise
        // the localized fallback is used. The early return skips marking the account verified,
        // skips the refresh and skips onDone.
        if (response.accessToken == null) {
            showOperation(
                title = t("Controlla la tua email", "Check your email"),
                body = response.message
                    .takeIf { lang == AppLanguage.IT && it.isNotBlank() }
                    ?: t("Ti abbiamo inviato un link di verifica. Confermalo e poi accedi.", "We sent you a verification link. Confirm it, then sign in."),
            )
            onVerifyEmail()
            return@runAction
        }
        state.update { it.copy(verifiedAccount = true) }
        refreshData()
        onDone()
    }

    fun requestPasswordReset(email: String, onSent: () -> Unit) = runAction {
        // Surrounding whitespace is trimmed from the email before the request.
        repository.forgotPassword(email.trim())
        onSent()
    }

    fun logout(onDone: () -> Unit) = viewModelScope.launch {
        // Cleared before the repository logout so the flag is already false for any later session.
        settingsPulled = false
        repository.logout()
        deliveredNotificationIds.clear()
        // Reset everything except the known service availability
        state.value = UiState(
            servicesOnline = state.value.servicesOnline,
        )
        onDone()
    }

    fun connectSteam(identifier: String) = runAction {
        // Clears the previous result and error and seeds the progress texts before the connection
        // starts, so the UI never shows stale values.
        state.update {
            it.copy(
                connecting = true,
                connectionResult = null,
                operationTitle = "Sincronizzazione Steam",
                operationMessage = "Stiamo collegando il tuo account Steam.",
                operationDetails = "Contatto i provider React e preparo collezione, obiettivi e prestazioni.",
                operationProgress = null,
                error = null,
            )
        }
        val result = try {
            // Each progress report from the repository overwrites the four operation fields as it
            // arrives.
            repository.connect(identifier) { progress ->
                state.update {
                    it.copy(
                        operationTitle = progress.title,
                        operationMessage = progress.message,
                        operationDetails = progress.details,
                        operationProgress = progress.progress,
                    )
                }
            }
        } finally {
            // Runs in finally, so connecting is reset even when connect throws; in that case no
            // result is stored and no refresh happens.
            state.update { it.copy(connecting = false) }
        }
        state.update { it.copy(connectionResult = result) }
        refreshData()
    }
}
