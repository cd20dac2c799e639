package com.ixlefen.yourgamesstats.ui.format

/** Artwork marketing Steam (CDN pubblico Cloudflare, niente API key). */
object SteamArt {
    /**
     * Every artwork URL is this base plus the numeric app id; nothing is fetched here.
     */
    private const val CDN = "https://cdn.cloudflare.steamstatic.com/steam/apps"

    /** Copertina verticale (600x900). */
    fun portrait(appId: Int) = "$CDN/$appId/library_600x900.jpg"

    /** Header orizzontale. */
    fun header(appId: Int) = "$CDN/$appId/header.jpg"

    /** Hero atmosferico. */
    fun hero(appId: Int) = "$CDN/$appId/library_hero.jpg"

    fun store(appId: Int) = "https://store.steampowered.com/app/$appId"
}
