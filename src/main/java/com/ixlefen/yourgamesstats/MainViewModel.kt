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
import com.ixlefen.yourgamesstats.core.notifications.NotificationContent
import com.ixlefen.yourgamesstats.core.notifications.NotificationPushClient
import com.ixlefen.yourgamesstats.core.session.SessionStore
import com.ixlefen.yourgamesstats.data.model.FriendCompareDto
import com.ixlefen.yourgamesstats.data.model.NextAchievementsDto
import com.ixlefen.yourgamesstats.data.model.RemoteNotificationDto
import com.ixlefen.yourgamesstats.data.model.YearReviewDto
import com.ixlefen.yourgamesstats.data.repository.YourGamesStatsRepository
import com.ixlefen.yourgamesstats.domain.model.OperationMessage
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import java.time.Instant
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

// Minimum time between automatic syncs, and since the account's last sync.
private const val AUTO_SYNC_INTERVAL_MILLIS = 5 * 60 * 1000L

class MainViewModel(
    internal val repository: YourGamesStatsRepository,
    private val sessionStore: SessionStore,
    private val appNotifier: AppNotifier,
) : ViewModel() {
    private var aiSearchJob: Job? = null
    private var settingsPulled: Boolean = false

    val state: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    /**
     * Insertion-ordered set of notification ids; logout empties it so a new session starts with
     * none recorded.
     */
    private val deliveredNotificationIds = LinkedHashSet<String>()
    internal val pushClient = NotificationPushClient(NotificationCallProvider(repository))

    /**
     * Eagerly starts collecting at once, so value reflects the store even before the UI
     * subscribes; it is null until the store emits.
     */
    val token: StateFlow<String?> = sessionStore.token.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val language: StateFlow<String?> = sessionStore.language.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        viewModelScope.launch {
            // A null language reaches the repository as IT.
            language.collect(LanguageCollector(this@MainViewModel))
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
    internal val lang: AppLanguage get() = AppLanguage.from(language.value)

    internal fun t(it: String, en: String): String = lang.t(it, en)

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
        state.update { it.copy(isLoggedIn = true) }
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
        state.update { it.copy(isLoggedIn = true) }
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

    /** Normalizes the entry, connects, syncs and waits, then says the profile is connected. */
    fun connectSteam(identifier: String) = runAction { ConnectSteamAction(identifier, this).invoke() }

    /*
     * Drives the app's screen state by running each operation as a coroutine in viewModelScope and
     * publishing progress, results and errors as copies of the single UiState in state. Coming to the
     * foreground can start a quiet sync, limited both by this instance's own clock and by the
     * account's recorded last sync time. The syncing and refreshing flags block overlapping runs, and
     * they are cleared in finally so that a failure or cancellation cannot leave them set.
     */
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
            state.update { it.copy(loadFailed = it.games.isEmpty(), error = e.message) }
        } finally {
            state.update { it.copy(refreshing = false) }
        }
    }

    /*
     * Combines all screen data into one UI state flow: a refresh starts every loader at once, then
     * merges the results into the current state in a single update. Account sync and the settings pull
     * run alongside and are never awaited.
     */


    /**
     * All loaders start before any await, so a refresh takes about as long as the slowest one.
     * coroutineScope returns only after the launched syncs finish, and any failure cancels the
     * rest.
     */
    internal suspend fun refreshData() = coroutineScope {
        val onlineAsync = async { fetchServicesOnline() }
        val accountAsync = async { fetchAccount() }
        val summaryAsync = async { fetchSummary() }
        val gamesAsync = async { fetchGames() }
        val recentAsync = async { fetchRecentlyPlayed() }
        val presenceAsync = async { fetchPresence() }
        val subAsync = async { fetchSubscription() }
        val notifsAsync = async { fetchNotifications() }

        // Run non-dependent syncings in background as well
        val account = accountAsync.await()
        // Sync runs only when an account loaded.
        if (account != null) {
            launch { CheckSyncAction(this@MainViewModel)() }
        }
        
        // Setting the flag before launching means settings are pulled at most once per view model.
        if (!settingsPulled) {
            settingsPulled = true
            launch { PullSettingsAction(this@MainViewModel)() }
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
                recentlyPlayedGames = recent,
                account = account,
                presence = presenceAsync.await() ?: s.presence,
                servicesOnline = onlineAsync.await(),
                hasLoadedSession = true,
                subscription = subAsync.await() ?: s.subscription,
                notifications = notifsAsync.await()
            )
        }
    }

    /*
     * Holds the screen's UiState in a state flow and changes it from repository calls. Sync completion
     * is detected by polling the repository's status on a fixed schedule. Game details show stored
     * achievements first, then try a time-limited sync. Only when that sync brings new entries are the
     * achievements reread and the matching game's counts recomputed. Every change goes through
     * state.update, so concurrent coroutines each apply theirs to the latest value.
     */

    // Polls the sync status until the last sync time changes or the latest job succeeds.
    // Refreshes the data either way and returns false when all attempts ran out.
    internal suspend fun waitForSyncCompletion(previousLastSyncAt: String?): Boolean {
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
                    loadingDetail = true,
                    selectedAchievementsAppId = appId,
                    selectedAchievements = initialAchievements,
                )
            }
            try {
                // The sync is cut off after 15 s; a timeout yields null and keeps the list already
                // loaded.
                val result = withTimeoutOrNull(15_000L) {
                    SyncAchievementsAction(this@MainViewModel, appId)()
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
                            selectedAchievements = achievements,
                            games = current.games.map { game ->
                                if (game.appId == appId) {
                                    game.copy(
                                        achievementsTotal = total,
                                        achievementsUnlocked = unlocked,
                                        achievementsPercentage = percent,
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
                state.update { it.copy(loadingDetail = false) }
            }
        }
    }

    /*
     * Keeps all screen data in one MutableStateFlow of UiState and changes it from coroutines in
     * viewModelScope, where each method calls the repository and copies results, busy flags or error
     * messages into that state. Scout loading and game status edits catch their own failures but
     * rethrow CancellationException so cancelled coroutines still end. The account actions run inside
     * runAction. The suspend getters return repository results to callers without touching state.
     */

    fun loadAiRecommendations() = viewModelScope.launch {
        // Lo scout viene caricato solo per gli abbonati Premium; se l'abbonamento non e
        // disponibile non si fa nulla.
        val premium = runCatching { repository.subscription() }
            .getOrNull() ?: return@launch
        // The subscription is stored before the premium check, so non-premium users still get it
        // in state; only the scout call is gated.
        state.update { it.copy(subscription = premium) }
        if (!premium.premium) return@launch
        state.update { it.copy(loadingDiscover = true) }
        try {
            val generated = repository.scout()
            state.update { it.copy(scout = generated) }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            // A failure surfaces as an error only when no earlier scout exists; otherwise the old
            // result stays and the failure is silent.
            if (state.value.scout == null) state.update { it.copy(error = error.message) }
        } finally {
            // Runs on success, failure and cancellation alike, so loadingDiscover can't stay stuck at true.
            state.update { it.copy(loadingDiscover = false) }
        }
    }


    fun setGameStatus(appId: Int, status: String?) = viewModelScope.launch {
        fun apply(id: Int, value: String?) = state.update {
            it.copy(games = it.games.map { game -> if (game.appId == id) game.copy(status = value) else game })
        }
        // Captured before the optimistic update so it can be restored, e.g. "playing" set to
        // "done" reverts to "playing" if the repository call fails.
        val previous = state.value.games.firstOrNull { it.appId == appId }?.status
        apply(appId, status)
        runCatching { repository.setGameStatus(appId, status) }
            .onFailure { error -> if (error is CancellationException) throw error; apply(appId, previous); state.update { it.copy(error = error.message) } }
    }

    suspend fun nextAchievements(): NextAchievementsDto = repository.nextAchievements()

    suspend fun yearReview(): YearReviewDto = repository.yearReview()

    suspend fun compareFriend(steamId: String): FriendCompareDto = repository.compareFriend(steamId)

    fun changePassword(current: String, new: String, onDone: () -> Unit) = runAction {
        repository.changePassword(current, new)
        showOperation(
            t("Password aggiornata", "Password updated"),
            t("Gli altri dispositivi dovranno accedere di nuovo.", "Other devices will need to sign in again."),
        )
        onDone()
    }

    fun deleteAccount(password: String, onDone: () -> Unit) = runAction {
        repository.deleteAccount(password)
        repository.logout()
        deliveredNotificationIds.clear()
        // Replaces the whole state, keeping only servicesOnline.
        state.value = UiState(
            servicesOnline = state.value.servicesOnline,
        )
        showOperation(
            t("Account eliminato", "Account deleted"),
            t("Tutti i tuoi dati sono stati cancellati.", "All your data has been erased."),
        )
        onDone()
    }


    /*
     * Keeps the screen state in one UiState flow and changes it from repository calls made in
     * viewModelScope, so they stop when the view model is cleared. Server settings are copied into
     * SessionStore. The AI store search keeps one job handle, so a new search cancels the one before
     * it, and clearing the search cancels that job and resets the search fields.
     */

    // Applies the settings stored on the server to the local session store.
    internal suspend fun pullSettings() {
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

    fun searchAiStore(prompt: String) {
        val trimmed = prompt.trim()
        // Blank prompts and non-premium users return before the job handle is touched, so a
        // running search continues.
        if (trimmed.isEmpty() || !state.value.subscription.premium) return
        // Cancelling first means only the newest search can write results.
        aiSearchJob?.cancel()
        aiSearchJob = viewModelScope.launch {
            state.update { it.copy(aiSearchPrompt = trimmed, aiSearching = true) }
            try {
                val result = repository.aiStoreSearch(trimmed)
                // A blank interpreted query falls back to the trimmed prompt, for example "
                // racing  " becomes "racing".
                val interpreted = result.interpretedQuery.ifBlank { trimmed }
                state.update { it.copy(aiSearchResults = result.items, aiSearchQuery = interpreted, aiSearchSignals = result.signals) }
            } catch (error: CancellationException) {
                // Rethrown so a cancelled search is not shown as an error, while finally still
                // runs.
                throw error
            } catch (error: Throwable) {
                state.update { it.copy(error = error.message ?: t("Ricerca non riuscita. Riprova.", "Search failed. Try again.")) }
            } finally {
                // Runs after success, failure and cancellation alike.
                state.update { it.copy(aiSearching = false) }
            }
        }
    }

    fun clearAiSearch() {
        aiSearchJob?.cancel()
        state.update {
            it.copy(
                aiSearching = false,
                aiSearchResults = emptyList(),
                aiSearchPrompt = "",
                aiSearchQuery = "",
                aiSearchSignals = emptyList(),
            )
        }
    }

    /*
     * MainViewModel keeps one MutableStateFlow of UiState that every action changes through copy, so
     * each call rewrites only its own fields. Each action runs in viewModelScope and returns its Job.
     * The leaderboard and presence actions rethrow cancellation and put any other failure's message
     * into error or friendsError. Settings are written to SessionStore first and then sent with
     * pushSetting.
     */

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
            state.update { it.copy(loadingFriends = true) }
            try {
                val payload = repository.friendsLeaderboard()
                // On failure the previous payload stays and only friendsError changes.
                state.update { it.copy(friendsLeaderboard = payload, friendsError = null) }
            } catch (error: CancellationException) {
                // Rethrown so a cancelled scope is not shown to the user as an error.
                throw error
            } catch (error: Throwable) {
                state.update { it.copy(friendsError = error.message) }
            } finally {
                state.update { it.copy(loadingFriends = false) }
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
                state.update { it.copy(error = error.message ?: t("Non sono riuscito a salvare lo stato.", "Couldn't save your status.")) }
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


    /*
     * Holds the screen state for notification actions and runs each action in the view model's
     * coroutine scope. Every action writes to one shared `state` flow through copy-on-update, so
     * collectors always see a whole `UiState`. Test sends and clearing go through `runAction`, which
     * toggles `loading` and turns failures into `error`. Marking as read and preference changes
     * launch directly and bypass that handling.
     */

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
        state.update { it.copy(loading = true, error = null) }
        try {
            block()
            state.update { it.copy(loading = false) }
        } catch (error: CancellationException) {
            state.update { it.copy(loading = false) }
            throw error
        } catch (error: Throwable) {
            state.update {
                it.copy(
                    loading = false,
                    error = error.message ?: t("Qualcosa è andato storto. Riprova.", "Something went wrong. Try again.")
                )
            }
        }
    }

    /**
     * Replaces any message already showing; `dismissOperationMessage` sets it back to null.
     */
    internal fun showOperation(title: String, body: String) {
        state.update { it.copy(operationMessage = OperationMessage(title = title, body = body)) }
    }


    /*
     * Holds the screen state in one MutableStateFlow and feeds it from the session store, the backend
     * repository and pushed notifications. Coroutines in viewModelScope copy the stored notification
     * switches and date format into the state. A minute-long polling loop refreshes presence and
     * account while a token is present. deliverNotification merges each new notification into the list
     * and may post a system notification. All of this work ends with the view model's scope.
     */
    private fun observeNotificationSettings() = viewModelScope.launch {
        // combine emits only after all five flows have emitted once, and then again on any change.
        combine(
            sessionStore.notifyNewGames,
            sessionStore.notifyFirstPlayed,
            sessionStore.notifyAchievements,
            sessionStore.notifySystem,
            sessionStore.notifyWishlist,
            NotificationSettingsCombiner()::invoke,
        ).collect(NotificationSettingsCollector(this@MainViewModel))
    }

    private fun observeDateFormat() = viewModelScope.launch {
        sessionStore.dateFormat.collect(DateFormatCollector(this@MainViewModel))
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
                    summary = current.summary.copy(steamAccount = acc),
                )
            }
        }
    }

    // ── Push ───────────────────────────────────────────────────────────
    private fun startNotificationPushBridge() = viewModelScope.launch {
        // collectLatest cancels the stream when the token changes or goes, and opens it again for a new one.
        token.collectLatest { handleNotificationPush(it) }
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
        if (first.isNotEmpty()) appNotifier.show(remote.id, app.title, app.body, app.appId, lang)
    }
}
