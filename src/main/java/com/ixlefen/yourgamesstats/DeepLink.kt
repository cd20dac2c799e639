/*
 * Destinations that a launch intent can ask the app to open directly.
 */
package com.ixlefen.yourgamesstats

sealed interface DeepLink {
    data class Game(val appId: Int) : DeepLink

    data object Notifications : DeepLink
}
