/*
 * Keeps all screen data in one MutableStateFlow of UiState and changes it from coroutines in
 * viewModelScope, where each method calls the repository and copies results, busy flags or error
 * messages into that state. Scout loading and game status edits catch their own failures but
 * rethrow CancellationException so cancelled coroutines still end. The account actions run inside
 * runAction. The suspend getters return repository results to callers without touching state.
 */
package com.ixlefen.yourgamesstats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlefen.yourgamesstats.data.model.FriendCompareDto
import com.ixlefen.yourgamesstats.data.model.NextAchievementsDto
import com.ixlefen.yourgamesstats.data.model.YearReviewDto
import com.ixlefen.yourgamesstats.data.repository.YourGamesStatsRepository
import com.ixlefen.yourgamesstats.domain.model.UiState
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MainViewModel(private val repository: YourGamesStatsRepository) : ViewModel() {
    val state = MutableStateFlow(UiState())
    /**
     * Cleared on account deletion so ids from the removed account don't carry over.
     */
    private val deliveredNotificationIds = LinkedHashSet<String>()

    fun loadAiRecommendations() = viewModelScope.launch {
        // Lo scout viene caricato solo per gli abbonati Premium; se l'abbonamento non e
        // disponibile non si fa nulla.
        val premium = runCatching { repository.subscription() }
            .getOrNull() ?: return@launch
        // The subscription is stored before the premium check, so non-premium users still get it
        // in state; only the scout call is gated.
        state.update { it.copy(subscription = premium) }
        if (!premium.premium) return@launch
        state.update { it.copy(aiBusy = true) }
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
            // Runs on success, failure and cancellation alike, so aiBusy can't stay stuck at true.
            state.update { it.copy(aiBusy = false) }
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

}
