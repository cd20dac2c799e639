/*
 * Turns raw numbers, minutes, fractions and timestamp strings into short display text in the
 * chosen AppLanguage. The numeric helpers build on each other: playtime calls hours, and hours
 * calls number for values of ten or more. Every timestamp goes through parseInstant first. date
 * falls back to relative for unknown styles, and unparseable input yields a localized placeholder.
 */
package com.ixlefen.yourgamesstats.ui.format

import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import java.text.NumberFormat
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.math.roundToInt

/** Suggestivo, leggibile, senza gergo tecnico. Locale-aware tramite [lang]. */
object Format {

    fun number(value: Number, lang: AppLanguage): String =
        NumberFormat.getIntegerInstance(lang.locale).format(value)

    /** Ore decimali, sempre leggibili (mai floating point sporco). */
    fun hours(hours: Double, lang: AppLanguage): String = when {
        hours <= 0 -> "0"
        // Below ten hours one optional decimal is kept, so 7.5 shows as 7.5 in English and 7,5 in
        // Italian; from ten up the value is rounded to a whole number, so 12.6 becomes 13.
        hours < 10 -> {
            val nf = NumberFormat.getNumberInstance(lang.locale).apply {
                maximumFractionDigits = 1
                minimumFractionDigits = 0
            }
            nf.format(hours)
        }
        else -> number(hours.roundToInt(), lang)
    }

    fun playtime(minutes: Int, lang: AppLanguage): String = when {
        minutes <= 0 -> lang.t("Mai giocato", "Never played")
        // From one hour up the minutes become decimal hours, so 90 minutes go through hours(1.5)
        // and read 1.5 h.
        minutes < 60 -> "$minutes min"
        else -> "${hours(minutes / 60.0, lang)} h"
    }

    fun percent(fraction: Float, lang: AppLanguage): String {
        val nf = NumberFormat.getPercentInstance(lang.locale).apply { maximumFractionDigits = 0 }
        // Out-of-range fractions are clamped first, so 1.3 prints as 100% and negatives as 0%.
        return nf.format(fraction.coerceIn(0f, 1f))
    }

    /**
     * Tries the UTC Z form first, then a string with an explicit offset; blank or unparseable
     * input gives null.
     */
    fun parseInstant(raw: String?): Instant? {
        if (raw.isNullOrBlank()) return null
        return runCatching { Instant.parse(raw) }.getOrNull()
            ?: runCatching { OffsetDateTime.parse(raw).toInstant() }.getOrNull()
    }

    /** "3 giorni fa" / "ieri" / "15 mar 2025". */
    fun relative(raw: String?, lang: AppLanguage, now: Instant = Instant.now()): String {
        val then = parseInstant(raw) ?: return lang.t("mai", "never")
        val minutes = Duration.between(then, now).toMinutes()
        val zone = ZoneId.systemDefault()
        // Days compare calendar dates in the system zone, not elapsed hours: an event at 23:30
        // seen at 00:45 is 75 minutes old, so it skips the minute branch and reads yesterday.
        val days = ChronoUnit.DAYS.between(then.atZone(zone).toLocalDate(), LocalDate.now(zone))
        return when {
            minutes < 1 -> lang.t("ora", "just now")
            minutes < 60 -> lang.t("$minutes min fa", "$minutes min ago")
            days == 0L -> lang.t("${minutes / 60} h fa", "${minutes / 60} h ago")
            days == 1L -> lang.t("ieri", "yesterday")
            days < 7 -> lang.t("$days giorni fa", "$days days ago")
            // Integer division floors the weeks, so 20 days give 2 weeks.
            days < 30 -> lang.t("${days / 7} sett. fa", "${days / 7} wk ago")
            else -> DateTimeFormatter.ofPattern("d MMM yyyy", lang.locale).format(then.atZone(zone))
        }
    }

    fun date(raw: String?, style: String, lang: AppLanguage): String {
        val inst = parseInstant(raw) ?: return lang.t("N/D", "N/A")
        val zoned = inst.atZone(ZoneId.systemDefault())
        return when (style) {
            "short" -> zoned.format(DateTimeFormatter.ofPattern(
                if (lang == AppLanguage.EN) "MM/dd/yy HH:mm" else "dd/MM/yy HH:mm", lang.locale))
            "iso" -> zoned.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
            else -> relative(raw, lang)
        }
    }

    /** Traduce il genere quando IT (lascia EN originale). */
    fun genre(name: String, lang: AppLanguage): String {
        if (lang == AppLanguage.EN) return name
        return when (name.lowercase()) {
            "action" -> "Azione"
            "casual" -> "Casual"
            "simulation" -> "Simulazione"
            "racing" -> "Corse"
            "sports" -> "Sport"
            "adventure" -> "Avventura"
            "education" -> "Educativo"
            "free to play" -> "Free to Play"
            "gore" -> "Splatter"
            "violent" -> "Violento"
            "early access" -> "Accesso anticipato"
            "strategy" -> "Strategia"
            "massively multiplayer" -> "MMO"
            else -> name
        }
    }
}
