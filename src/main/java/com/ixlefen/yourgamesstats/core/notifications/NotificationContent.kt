/*
 * Turns a remote notification event into app content: a type string is mapped to a
 * NotificationType, checked against the user's toggles, and rendered into a localized title and
 * body from its JSON data. toApp combines type and text into an AppNotification. text reads fields
 * through private JsonObject extensions that turn missing, null or ill-typed values into null or
 * an empty list. Each branch falls back to the remote title and body when a field it needs is
 * absent. rarity appends a player-percentage sentence to achievement and session texts.
 */
package com.ixlefen.yourgamesstats.core.notifications

import com.ixlefen.yourgamesstats.data.model.RemoteNotificationDto
import com.ixlefen.yourgamesstats.domain.model.AppNotification
import com.ixlefen.yourgamesstats.domain.model.NotificationSettings
import com.ixlefen.yourgamesstats.domain.model.NotificationType
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import java.text.NumberFormat
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Converte l'evento remoto (tipo + JSON data) in una notifica leggibile
 * nella lingua scelta. Se i dati non bastano, usa titolo e testo remoti.
 */
object NotificationContent {

    /**
     * Any unrecognized string, including "sync_failed", becomes System.
     */
    fun type(raw: String): NotificationType = when (raw) {
        "new_game" -> NotificationType.NewGame
        "first_play" -> NotificationType.FirstPlayed
        "achievement" -> NotificationType.Achievement
        "session" -> NotificationType.Session
        "milestone" -> NotificationType.Milestone
        "wishlist_sale" -> NotificationType.Wishlist
        else -> NotificationType.System
    }

    /**
     * Session and Milestone events share the achievements toggle, and every unknown type follows
     * the system toggle.
     */
    fun enabled(raw: String, settings: NotificationSettings): Boolean =
        when (type(raw)) {
            NotificationType.NewGame -> settings.newGames
            NotificationType.FirstPlayed -> settings.firstPlayed
            NotificationType.Achievement, NotificationType.Session, NotificationType.Milestone ->
                settings.achievements
            NotificationType.Wishlist -> settings.wishlist
            NotificationType.System -> settings.system
        }

    /**
     * The numeric id is the hash of the remote id string, so distinct remote ids may share it;
     * remoteId keeps the original string, and appId is null when the data lacks an integer
     * "appId".
     */
    fun toApp(remote: RemoteNotificationDto, lang: AppLanguage): AppNotification {
        val (title, body) = text(remote, lang)
        return AppNotification(
            id = remote.id.hashCode().toLong(),
            type = type(remote.type),
            title = title,
            body = body,
            createdAt = remote.createdAt,
            read = remote.read,
            remoteId = remote.id,
            appId = remote.data.int("appId"),
        )
    }

    /**
     * This switches on the raw remote.type rather than type(), so "sync_failed" gets its own
     * wording even though type() maps it to System.
     */
    fun text(remote: RemoteNotificationDto, lang: AppLanguage): Pair<String, String> {
        val data = remote.data
        val game = data.string("gameName")

        // Formats with the grouping separators of lang.locale; it is used only for milestone
        // hours.
        fun n(v: Int): String = NumberFormat.getIntegerInstance(lang.locale).format(v)

        return when (remote.type) {
            "new_game" -> {
                val count = data.int("count")
                // An aggregate count wins over a single game name when both are present.
                when {
                    count != null -> lang.t("$count nuovi giochi in libreria", "$count new games in your library") to
                        lang.t("Apri la libreria per scoprirli.", "Open your library to check them out.")
                    game != null -> lang.t("Nuovo gioco in libreria", "New game in your library") to
                        lang.t("$game è entrato nella tua libreria Steam.", "$game just joined your Steam library.")
                    else -> remote.title to remote.body
                }
            }
            "first_play" -> if (game != null) {
                lang.t("Prima partita", "First session") to
                    lang.t("Hai iniziato a giocare a $game.", "You started playing $game.")
            } else remote.title to remote.body
            "achievement" -> {
                // A missing delta counts as one unlocked achievement.
                val delta = data.int("delta") ?: 1
                val names = data.names()
                val first = names.firstOrNull()
                // A game without any usable name gets generic count wording, and no game at all
                // falls back to the remote text.
                if (game == null || first == null) {
                    if (game != null) {
                        (if (delta == 1) lang.t("Nuovo achievement", "New achievement") else lang.t("$delta nuovi achievement", "$delta new achievements")) to
                            (if (delta == 1) lang.t("$game: hai sbloccato un achievement.", "$game: you unlocked an achievement.")
                            else lang.t("$game: hai sbloccato $delta achievement.", "$game: you unlocked $delta achievements."))
                    } else remote.title to remote.body
                } else {
                    // The rarity sentence is added only when a named achievement is present.
                    val rarity = rarity(data, delta, lang)
                    if (delta == 1) {
                        lang.t("Achievement sbloccato", "Achievement unlocked") to
                            (lang.t("$game: «$first».", "$game: “$first”.") + rarity)
                    } else {
                        // For example, delta 3 gives the body "Game: “First” and 2 more." followed
                        // by the rarity sentence.
                        lang.t("$delta achievement sbloccati", "$delta achievements unlocked") to
                            (lang.t("$game: «$first» e altri ${delta - 1}.", "$game: “$first” and ${delta - 1} more.") + rarity)
                    }
                }
            }
            "milestone" -> {
                val hours = data.int("hours")
                when {
                    hours == null -> remote.title to remote.body
                    // Library scope is checked before the game name, so a library-wide milestone
                    // ignores any gameName.
                    data.string("scope") == "library" -> lang.t("${n(hours)} ore su Steam", "${n(hours)} hours on Steam") to
                        lang.t("Hai superato ${n(hours)} ore di gioco in totale.", "You passed ${n(hours)} hours of total playtime.")
                    game != null -> lang.t("Traguardo: ${n(hours)} ore", "Milestone: ${n(hours)} hours") to
                        lang.t("Hai superato ${n(hours)} ore su $game.", "You passed ${n(hours)} hours in $game.")
                    else -> remote.title to remote.body
                }
            }
            "wishlist_sale" -> {
                val count = data.int("count")
                val discount = data.int("discount")
                val price = data.string("price")
                when {
                    // The aggregate form needs count, game and discount; without count it drops to
                    // the single-game form, where price is optional.
                    count != null && game != null && discount != null ->
                        lang.t("$count giochi della wishlist in sconto", "$count wishlist games on sale") to
                            lang.t("Il più scontato: $game (-$discount%).", "Biggest discount: $game (-$discount%).")
                    game != null && discount != null ->
                        lang.t("$game è in sconto", "$game is on sale") to
                            (if (price != null) lang.t("-$discount% sulla tua wishlist: ora $price.", "-$discount% on your wishlist: now $price.")
                            else lang.t("-$discount% sulla tua wishlist.", "-$discount% on your wishlist."))
                    else -> remote.title to remote.body
                }
            }
            "session" -> {
                val minutes = data.int("minutes")
                if (game == null || minutes == null) remote.title to remote.body
                else {
                    // For example, 45 gives "45 min", 135 gives "2 h 15 min" and 60 gives "1 h 0
                    // min".
                    val duration = if (minutes < 60) "$minutes min"
                    else "${minutes / 60} h ${minutes % 60} min"
                    // Unlike the achievement branch, a missing delta here means nothing was
                    // unlocked, so no achievement sentence is added.
                    val delta = data.int("delta") ?: 0
                    val first = data.names().firstOrNull()
                    // Despite its name, this holds the whole unlock sentence; the rarity text is
                    // appended after it only when delta is positive.
                    val rarity = when {
                        delta <= 0 -> ""
                        delta == 1 && first != null -> lang.t(" Hai sbloccato «$first».", " You unlocked “$first”.")
                        delta == 1 -> lang.t(" Hai sbloccato un achievement.", " You unlocked an achievement.")
                        else -> lang.t(" Hai sbloccato $delta achievement.", " You unlocked $delta achievements.")
                    } + (if (delta > 0) rarity(data, delta, lang) else "")
                    lang.t("Partita finita: $game", "Session over: $game") to
                        (lang.t("Hai giocato $duration.", "You played for $duration.") + rarity)
                }
            }
            "sync_failed" -> lang.t("Aggiornamento non riuscito", "Update failed") to
                lang.t(
                    "Non siamo riusciti ad aggiornare i dati da Steam. Controlla che il profilo sia pubblico.",
                    "We couldn't update your data from Steam. Make sure your profile is public.",
                )
            else -> remote.title to remote.body
        }
    }

    /**
     * Returns null for a missing key or a JSON null; an object or array fails in jsonPrimitive,
     * and runCatching turns that failure into null.
     */
    private fun JsonObject?.string(key: String): String? =
        this?.get(key)?.let { runCatching { it.jsonPrimitive.contentOrNull }.getOrNull() }

    /**
     * A missing or non-array "names" gives an empty list, and null or blank entries are dropped,
     * so firstOrNull yields the first usable name.
     */
    private fun JsonObject?.names(): List<String> =
        runCatching { (this?.get("names") as? JsonArray)?.mapNotNull { it.jsonPrimitive.contentOrNull?.takeIf { it.isNotBlank() } } }
            .getOrNull() ?: emptyList()

    /**
     * intOrNull gives null for values that are not whole numbers, such as 3.5 or free text.
     */
    private fun JsonObject?.int(key: String): Int? =
        this?.get(key)?.let { runCatching { it.jsonPrimitive.intOrNull }.getOrNull() }

    /**
     * "Lo ha l'1,3% dei giocatori": la rarità del traguardo più raro.
     * Vuoto se il dato manca o la percentuale non è tra 0 e 100.
     */
    private fun rarity(data: JsonObject?, delta: Int, lang: AppLanguage): String {
        // Values of exactly 0 or 100, or outside that range, count as missing and produce an empty
        // string.
        val pct = data?.get("rarest")
            ?.let { runCatching { it.jsonPrimitive.doubleOrNull }.getOrNull() }
            ?.takeUnless { it <= 0.0 || it >= 100.0 }
            ?: return ""
        // Un decimale sotto il 10%, intero sopra.
        val rounded = if (pct < 10.0) Math.round(pct * 10) / 10.0 else Math.round(pct).toDouble()
        // Whole values drop the trailing ".0": 12.6 rounds to 13.0 and shows "13", while 1.34
        // rounds to 1.3 and stays "1.3".
        val shown = if (rounded % 1.0 == 0.0) rounded.toLong().toString() else rounded.toString()
        // The first string swaps the decimal point for a comma, giving "1,3%" instead of "1.3%".
        val value = lang.t(shown.replace('.', ','), shown) + "%"
        return when {
            // With several unlocks the percentage describes the rarest one; for a single unlock,
            // values under 10% add the "Rare" wording.
            delta > 1 -> lang.t(" Il più raro lo ha il $value dei giocatori.", " The rarest is owned by $value of players.")
            pct < 10.0 -> lang.t(" Raro: lo ha solo il $value dei giocatori.", " Rare: only $value of players have it.")
            else -> lang.t(" Lo ha il $value dei giocatori.", " $value of players have it.")
        }
    }
}
