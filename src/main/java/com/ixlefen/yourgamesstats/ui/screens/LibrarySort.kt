/*
 * Defines four library orderings, each pairing an Italian/English label with a sort keyed on total
 * playtime, last-played time or lowercase name.
 */
package com.ixlefen.yourgamesstats.ui.screens

import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage

/**
 * Ordinamenti della libreria. [sort] restituisce una nuova lista ordinata
 * senza toccare la lista sorgente.
 */
enum class LibrarySort {
    MostPlayed,
    Recent,
    Name,
    LeastPlayed,
    ;

    fun label(lang: AppLanguage): String =
        when (this) {
            MostPlayed -> lang.t("Più giocati", "Most played")
            Recent -> lang.t("Giocati di recente", "Recently played")
            Name -> lang.t("Nome (A-Z)", "Name (A-Z)")
            LeastPlayed -> lang.t("Meno giocati", "Least played")
        }

    fun sort(games: List<GameDto>): List<GameDto> =
        when (this) {
            // Games with equal playtime fall back to case-insensitive name order, so ties come out
            // alphabetical.
            MostPlayed -> games.sortedWith(compareByDescending<GameDto> { it.playtimeForeverMinutes }.thenBy { it.name.lowercase() })
            Recent ->
                games.sortedWith(
                    compareByDescending<GameDto> { Format.parseInstant(it.lastPlayedAt)?.epochSecond ?: 0L }.thenByDescending { it.playtimeForeverMinutes },
                )
            // sortedBy is stable, so games whose lowercase names match keep their input order.
            Name -> games.sortedBy { it.name.lowercase() }
            LeastPlayed -> games.sortedWith(compareBy<GameDto> { it.playtimeForeverMinutes }.thenBy { it.name.lowercase() })
        }
}
