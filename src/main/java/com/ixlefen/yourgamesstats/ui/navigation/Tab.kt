/*
 * Defines the bottom-bar tabs, tying each one to a route string to navigate to, a pattern that
 * identifies its destination, an outlined icon and a filled selectedIcon. fromRoute maps a
 * destination back to a tab by comparing against pattern, not route. label must run inside
 * composition because it calls the composable tr.
 */
package com.ixlefen.yourgamesstats.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.Explore
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.SportsEsports
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.ixlefen.yourgamesstats.ui.i18n.tr

/** The bottom-bar tabs, each bound to its top-level route and icons. */
enum class Tab(
    val route: String,
    val pattern: String,
    val icon: ImageVector,
    val selectedIcon: ImageVector,
) {
    Home(Routes.HOME, Routes.HOME, Icons.Outlined.Home, Icons.Filled.Home),
    /**
     * Only Library has a pattern that differs from its route, so fromRoute maps
     * "library?filter={filter}" to this tab, but not plain "library".
     */
    Library(Routes.LIBRARY, Routes.LIBRARY_PATTERN, Icons.Outlined.SportsEsports, Icons.Filled.SportsEsports),
    Stats(Routes.STATS, Routes.STATS, Icons.Outlined.BarChart, Icons.Filled.BarChart),
    Discover(Routes.DISCOVER, Routes.DISCOVER, Icons.Outlined.Explore, Icons.Filled.Explore),
    Profile(Routes.PROFILE, Routes.PROFILE, Icons.Outlined.Person, Icons.Filled.Person),
    ;

    @Composable
    fun label(): String =
        when (this) {
            // Each tr call gets two forms of the label; Home uses the same text for both.
            Home -> tr("Home", "Home")
            Library -> tr("Libreria", "Library")
            Stats -> tr("Statistiche", "Stats")
            Discover -> tr("Scopri", "Discover")
            Profile -> tr("Profilo", "Profile")
        }

    /**
     * A null route matches no pattern, so fromRoute returns null for it.
     */
    companion object {
        /** Maps a navigation route to the tab it belongs to, or null for non-tab screens. */
        fun fromRoute(route: String?): Tab? = entries.firstOrNull { it.pattern == route }
    }
}
