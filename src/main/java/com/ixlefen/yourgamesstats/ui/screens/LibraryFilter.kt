package com.ixlefen.yourgamesstats.ui.screens

import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage

/** Filtro della libreria (tempo di gioco, trofei o stato del backlog). */
enum class LibraryFilter(
    val key: String,
) {
    All("all"),
    Played("played"),
    NeverPlayed("never"),
    Recent("recent"),
    Achievements("achievements"),

    // stati del backlog: il `key` coincide con il valore di `GameDto.status`
    Playing("playing"),
    Planned("planned"),
    Finished("finished"),
    Abandoned("abandoned"),
    ;

    fun matches(game: GameDto): Boolean =
        when (this) {
            All -> true
            Played -> game.playtimeForeverMinutes > 0
            // Exactly zero minutes, so Played and NeverPlayed together cover every game whose
            // playtime is not negative.
            NeverPlayed -> game.playtimeForeverMinutes == 0
            Recent -> game.playtime2WeeksMinutes > 0
            Achievements -> game.achievementsTotal > 0
            // Compares key to status exactly and case-sensitively, so renaming a backlog key
            // changes both matching and decoding through from().
            Playing, Planned, Finished, Abandoned -> game.status == key
        }

    fun label(lang: AppLanguage): String =
        when (this) {
            All -> lang.t("Tutti", "All")
            Played -> lang.t("Giocati", "Played")
            NeverPlayed -> lang.t("Mai giocati", "Never played")
            Recent -> lang.t("Recenti", "Recent")
            Achievements -> lang.t("Con trofei", "With achievements")
            Playing, Planned, Finished, Abandoned ->
                statusInfo(key, lang).label
        }

    /**
     * The first entry whose key matches wins, so keys must stay unique.
     */
    companion object {
        /** Decodifica il filtro dalla sua chiave; chiave sconosciuta -> [All]. */
        fun from(key: String?): LibraryFilter = entries.firstOrNull { it.key == key } ?: All
    }
}
