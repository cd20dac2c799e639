/*
 * Stores the login token, UI language, date format choice and five notification toggles in one
 * Preferences DataStore, exposing each as a Flow and writing through suspend setters. Defaults are
 * applied when reading rather than stored: a missing toggle reads as true and a missing date
 * format as "smart", so nothing has to be written on first launch. snapshot reads everything from
 * a single emission. claimUnshown keeps a comma-joined list of shown notification IDs so that each
 * ID is handed out once. logout clears the token and that list together.
 */
package com.ixlefen.yourgamesstats.core.session

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.ixlefen.yourgamesstats.domain.model.NotificationSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** The app's one preferences file: session, language, date format and notification toggles. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "session")

class SessionStore(private val context: Context) {
    private val tokenKey = stringPreferencesKey("jwt")
    private val languageKey = stringPreferencesKey("language")
    private val dateFormatKey = stringPreferencesKey("date_format")
    private val notifyNewGamesKey = booleanPreferencesKey("notify_new_games")
    private val notifyFirstPlayedKey = booleanPreferencesKey("notify_first_played")
    private val notifyAchievementsKey = booleanPreferencesKey("notify_achievements")
    private val notifySystemKey = booleanPreferencesKey("notify_system")
    private val notifyWishlistKey = booleanPreferencesKey("notify_wishlist")
    // Written only by claimUnshown: a comma-joined string of up to 200 IDs, oldest first.
    private val shownNotificationsKey = stringPreferencesKey("shown_notification_ids")

    // Each of these flows maps the whole preferences stream with no distinct filter, so it emits
    // again whenever any key in the file changes, not only its own.
    val token: Flow<String?> = context.dataStore.data.map { it[tokenKey] }
    val language: Flow<String?> = context.dataStore.data.map { it[languageKey] }
    val dateFormat: Flow<String> = context.dataStore.data.map { it[dateFormatKey] ?: "smart" }
    val notifyNewGames: Flow<Boolean> = context.dataStore.data.map { it[notifyNewGamesKey] ?: true }
    val notifyFirstPlayed: Flow<Boolean> = context.dataStore.data.map { it[notifyFirstPlayedKey] ?: true }
    val notifyAchievements: Flow<Boolean> = context.dataStore.data.map { it[notifyAchievementsKey] ?: true }
    val notifySystem: Flow<Boolean> = context.dataStore.data.map { it[notifySystemKey] ?: true }
    val notifyWishlist: Flow<Boolean> = context.dataStore.data.map { it[notifyWishlistKey] ?: true }

    suspend fun saveToken(token: String) {
        context.dataStore.edit { it[tokenKey] = token }
    }

    suspend fun saveLanguage(language: String) {
        context.dataStore.edit { it[languageKey] = language }
    }

    suspend fun saveDateFormat(format: String) {
        context.dataStore.edit { it[dateFormatKey] = format }
    }

    // A key that matches no branch still runs an edit that changes nothing, so the call has no
    // effect.
    suspend fun setNotificationPreference(key: String, enabled: Boolean) {
        context.dataStore.edit { prefs ->
            when (key) {
                "new_games" -> prefs[notifyNewGamesKey] = enabled
                "first_played" -> prefs[notifyFirstPlayedKey] = enabled
                "achievements" -> prefs[notifyAchievementsKey] = enabled
                "system" -> prefs[notifySystemKey] = enabled
                "wishlist" -> prefs[notifyWishlistKey] = enabled
            }
        }
    }

    // Language, date format and notification toggles are kept across logout; only the session
    // token and the shown-ID history go.
    suspend fun logout() {
        context.dataStore.edit {
            it.remove(tokenKey)
            it.remove(shownNotificationsKey)
        }
    }

    /**
     * Liest alle Werte auf einmal aus demselben Preferences-Stand.
     */
    suspend fun snapshot(): Snapshot {
        // first() takes the currently stored state and stops collecting, so all fields come from
        // the same stored state.
        val prefs = context.dataStore.data.first()
        return Snapshot(
            token = prefs[tokenKey],
            language = prefs[languageKey],
            settings = NotificationSettings(
                newGames = prefs[notifyNewGamesKey] ?: true,
                firstPlayed = prefs[notifyFirstPlayedKey] ?: true,
                achievements = prefs[notifyAchievementsKey] ?: true,
                system = prefs[notifySystemKey] ?: true,
                wishlist = prefs[notifyWishlistKey] ?: true,
            ),
        )
    }

    /**
     * Markiert eine Sammlung an Benachrichtigungs-IDs als angezeigt und liefert ausschließlich
     * diejenigen zurück, die zuvor noch **nicht** gespeichert waren. Status wird atomar in
     * einem einzigen `edit`-Block aktualisiert, damit parallele Aufrufe keine Benachrichtigungen
     * doppelt anzeigen. Es bleiben höchstens die letzten 200 IDs gespeichert.
     */
    suspend fun claimUnshown(ids: List<String>): List<String> {
        var fresh: List<String> = emptyList()
        context.dataStore.edit { prefs ->
            val existing = prefs[shownNotificationsKey].orEmpty()
                .split(',')
                .filter { it.isNotBlank() }
            // Checks only against IDs already stored, so a repeat inside ids itself passes twice:
            // ["a","a"] on an empty store returns both.
            fresh = ids.filter { it.isNotBlank() && it !in existing }
            // Skipping the write when nothing is new leaves the stored data untouched.
            if (fresh.isNotEmpty()) {
                // With 199 stored IDs and 3 fresh ones, the 202-entry list is cut to its last 200,
                // dropping the two oldest.
                prefs[shownNotificationsKey] =
                    (existing + fresh).takeLast(200).joinToString(",")
            }
        }
        // fresh is read only after edit has returned, that is, after the write has completed; if
        // edit throws, the exception propagates instead.
        return fresh
    }

    data class Snapshot(
        val token: String?,
        val language: String?,
        val settings: NotificationSettings,
    )

    // The getter reads the property on every access, so a value set later takes effect on the next
    // read.
    companion object {
        /** The system property yourgamesstats.api points the app at another backend (a local one in runs and tests). */
        val DEFAULT_BASE_URL: String
            get() = System.getProperty("yourgamesstats.api") ?: "https://api.gamestats.example/"
    }
}
