package com.ixlefen.yourgamesstats.ui.navigation

import android.net.Uri
import com.ixlefen.yourgamesstats.ui.screens.LibraryFilter

/** Route names (raw strings). */
object Routes {
    const val SPLASH = "splash"
    const val LANGUAGE = "language"
    const val WELCOME = "welcome"
    const val CONNECT = "connect"
    const val LOGIN = "login?email={email}"
    const val REGISTER = "register"
    const val FORGOT_PASSWORD = "forgot?email={email}"
    const val HOME = "home"
    const val LIBRARY = "library"
    /**
     * Tab.fromRoute matches the Library tab on this pattern; LIBRARY is the bare route for opening
     * it unfiltered.
     */
    const val LIBRARY_PATTERN = "library?filter={filter}"
    const val STATS = "stats"
    const val DISCOVER = "discover"
    const val PROFILE = "profile"
    const val ACHIEVEMENTS = "achievements"
    const val NOTIFICATIONS = "notifications"
    const val GAME_PATTERN = "game/{appId}"
    const val YEAR = "year"
    const val COMPARE_PATTERN = "compare/{steamId}"

    /** Routes reachable before login. */
    val `public`: Set<String> = setOf(SPLASH, LANGUAGE, WELCOME, LOGIN, REGISTER, FORGOT_PASSWORD)

    /**
     * For example, game(440) gives "game/440", which fills GAME_PATTERN.
     */
    fun game(appId: Int) = "game/$appId"

    fun compare(steamId: String) = "compare/$steamId"

    /** The login screen, with the e-mail field pre-filled (URL-encoded). */
    fun login(email: String = "") = "login?email=${Uri.encode(email)}"

    /** The password-reset screen, with the e-mail field pre-filled (URL-encoded). */
    fun forgotPassword(email: String) = "forgot?email=${Uri.encode(email)}"

    /** The library, optionally opened with a filter already applied. */
    fun library(filter: LibraryFilter) = "library?filter=${filter.key}"
}
