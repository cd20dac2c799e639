/*
 * Turns a PlayerProfile into Italian or English display text. Most strings are written as pairs
 * passed to lang.t, with the Italian first and the English second. archetype picks a title, a
 * sentence, an icon and two colors for the profile's archetype, filling profile numbers into the
 * sentence through Format. trait and the two bucket functions map enum values to labels. funFacts
 * builds a list of facts whose length varies, each fact gated by its own threshold. The functions
 * keep no state and can be called in any order.
 */
package com.ixlefen.yourgamesstats.ui.insights

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoStories
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Diamond
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.MilitaryTech
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Psychology
import androidx.compose.material.icons.filled.RocketLaunch
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import com.ixlefen.yourgamesstats.domain.insights.Archetype
import com.ixlefen.yourgamesstats.domain.insights.PlayerProfile
import com.ixlefen.yourgamesstats.domain.insights.PlaytimeBucket
import com.ixlefen.yourgamesstats.domain.insights.Trait
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage

import kotlin.math.roundToInt

/**
 * Testi localizzati (IT/EN) dell'analisi: archetipo, tratti, fasce di tempo e fun
 * fact in linguaggio conversazionale, calcolati dal [PlayerProfile].
 */
object ProfileTexts {

    /**
     * Builds the text for p.archetype. The when has no else branch, so it compiles only while it
     * covers every Archetype value, and a new value needs its own branch here. Each branch passes
     * ArchetypeText two localized strings, an icon and a list of two colors, in that order.
     */
    fun archetype(p: PlayerProfile, lang: AppLanguage): ArchetypeText {
        // Both genre values are computed before the branch is chosen, even for archetypes that
        // never use them. With no dominantGenre, topShare formats 0f and topName becomes an empty
        // string, so the sentence still builds.
        val topShare = Format.percent(p.dominantGenre?.share ?: 0f, lang)
        val topName = p.dominantGenre?.name?.let { Format.genre(it, lang) } ?: ""
        return when (p.archetype) {
            Archetype.Newcomer -> ArchetypeText(
                lang.t("Nuovo Giocatore", "Fresh Start"),
                lang.t(
                    "La tua storia su Steam è appena iniziata. Gioca qualche partita e il tuo profilo prenderà forma.",
                    "Your Steam story has just begun. Play a few sessions and your profile will take shape.",
                ),
                Icons.Filled.RocketLaunch,
                listOf(Color(0xFF4CC2FF), Color(0xFF3DD9C1)),
            )
            // Falls back to a generic "one game" phrase when mostPlayed is null. The percentage
            // comes from topGameShare, not from the dominant genre.
            Archetype.Devoted -> ArchetypeText(
                lang.t("Il Fedelissimo", "The Devoted"),
                lang.t(
                    "${p.mostPlayed?.name ?: "Un gioco"} è casa tua: da solo vale il ${Format.percent(p.topGameShare, lang)} di tutto il tuo tempo di gioco.",
                    "${p.mostPlayed?.name ?: "One game"} is your home: it alone accounts for ${Format.percent(p.topGameShare, lang)} of all your playtime.",
                ),
                Icons.Filled.Favorite,
                listOf(Color(0xFFFF7EB6), Color(0xFF8B7CFF)),
            )
            // Both counts are printed as raw integers, not through Format.number, so they get no
            // locale grouping.
            Archetype.Collector -> ArchetypeText(
                lang.t("Il Collezionista", "The Collector"),
                lang.t(
                    "Ami avere scelta: ${p.neverPlayedGames} giochi su ${p.totalGames} aspettano ancora la loro prima partita.",
                    "You love having options: ${p.neverPlayedGames} of ${p.totalGames} games are still waiting for their first launch.",
                ),
                Icons.Filled.Inventory2,
                listOf(Color(0xFFFFB547), Color(0xFFFF7EB6)),
            )
            // Names strategy as a fixed word in the text and takes only the share from
            // dominantGenre, unlike StorySeeker and Competitor, which also print topName.
            Archetype.Strategist -> ArchetypeText(
                lang.t("Lo Stratega", "The Strategist"),
                lang.t(
                    "Pianifichi, ottimizzi, conquisti. La strategia occupa il $topShare delle tue ore.",
                    "You plan, optimize, conquer. Strategy takes $topShare of your hours.",
                ),
                Icons.Filled.Psychology,
                listOf(Color(0xFF3DD9C1), Color(0xFF4CC2FF)),
            )
            // topName here is the genre name localized through Format.genre, so it follows lang as
            // well.
            Archetype.StorySeeker -> ArchetypeText(
                lang.t("Il Cercastorie", "The Story Seeker"),
                lang.t(
                    "Vivi i giochi come grandi storie: $topName vale il $topShare del tuo tempo.",
                    "You live games as great stories: $topName makes up $topShare of your time.",
                ),
                Icons.Filled.AutoStories,
                listOf(Color(0xFF8B7CFF), Color(0xFF4CC2FF)),
            )
            Archetype.IndieSoul -> ArchetypeText(
                lang.t("Anima Indie", "Indie Soul"),
                lang.t(
                    "Preferisci idee originali ai blockbuster: gli indie sono il $topShare delle tue ore.",
                    "You choose bold ideas over blockbusters: indies are $topShare of your hours.",
                ),
                Icons.Filled.Palette,
                listOf(Color(0xFF7FE08A), Color(0xFF3DD9C1)),
            )
            Archetype.Competitor -> ArchetypeText(
                lang.t("Il Competitivo", "The Competitor"),
                lang.t(
                    "Riflessi, adrenalina e sfida: $topName domina con il $topShare delle tue ore.",
                    "Reflexes, adrenaline and challenge: $topName leads with $topShare of your hours.",
                ),
                Icons.Filled.Bolt,
                listOf(Color(0xFFFF6B6B), Color(0xFFFFB547)),
            )
            // Quotes playedGames, the count of games that have been launched, not totalGames.
            Archetype.Explorer -> ArchetypeText(
                lang.t("L'Esploratore", "The Explorer"),
                lang.t(
                    "Hai provato ${p.playedGames} giochi senza fermarti su uno solo: la varietà è il tuo stile.",
                    "You've tried ${p.playedGames} games without settling on one: variety is your style.",
                ),
                Icons.Filled.Explore,
                listOf(Color(0xFF4CC2FF), Color(0xFF8B7CFF)),
            )
            // totalHours goes through Format.hours, so its decimals and separators follow lang.
            Archetype.Veteran -> ArchetypeText(
                lang.t("Il Veterano", "The Veteran"),
                lang.t(
                    "${Format.hours(p.totalHours, lang)} ore su Steam: hai visto passare intere generazioni di giochi.",
                    "${Format.hours(p.totalHours, lang)} hours on Steam: you've seen whole generations of games go by.",
                ),
                Icons.Filled.MilitaryTech,
                listOf(Color(0xFFFFC857), Color(0xFFFF8A4C)),
            )
            // The only branch that uses no profile value at all.
            Archetype.AllRounder -> ArchetypeText(
                lang.t("Il Versatile", "The All-Rounder"),
                lang.t(
                    "Un po' di tutto, con equilibrio: nessun genere ti definisce da solo.",
                    "A bit of everything, in balance: no single genre defines you.",
                ),
                Icons.Filled.Tune,
                listOf(Color(0xFF4CC2FF), Color(0xFF7FE08A)),
            )
        }
    }

    /** Tratti del profilo (chiave -> etichetta + icona). */
    fun trait(trait: Trait, lang: AppLanguage): Pair<String, ImageVector> = when (trait) {
        // The "1,000+" figure is fixed text. The threshold that actually grants the trait is set
        // wherever Trait.Veteran is assigned, so changing one does not change the other.
        Trait.Veteran -> lang.t("1.000+ ore", "1,000+ hours") to Icons.Filled.WorkspacePremium
        Trait.Marathoner -> lang.t("Maratoneta", "Marathoner") to Icons.Filled.Timer
        Trait.ActiveNow -> lang.t("Attivo ora", "Active now") to Icons.Filled.SportsEsports
        Trait.Dormant -> lang.t("In pausa", "On a break") to Icons.Filled.Bedtime
        Trait.BacklogHeavy -> lang.t("Backlog ricco", "Big backlog") to Icons.Filled.Inventory2
        Trait.Completionist -> lang.t("Completista", "Completionist") to Icons.Filled.EmojiEvents
        Trait.GenreHopper -> lang.t("Eclettico", "Genre hopper") to Icons.Filled.Explore
        Trait.Specialist -> lang.t("Specialista", "Specialist") to Icons.Filled.Diamond
    }

    /**
     * Only Never is translated. The other labels are compact hour ranges shared by both languages.
     * Which bucket a game falls into, for example one with exactly 10 hours, is decided where
     * buckets are assigned, not here.
     */
    fun bucketShort(bucket: PlaytimeBucket, lang: AppLanguage): String = when (bucket) {
        PlaytimeBucket.Never -> lang.t("Mai", "Never")
        PlaytimeBucket.Tried -> "<1h"
        PlaytimeBucket.Short -> "1-10h"
        PlaytimeBucket.Medium -> "10-50h"
        PlaytimeBucket.Long -> "50-100h"
        PlaytimeBucket.Huge -> "100h+"
    }

    /**
     * Longer captions for the same buckets, repeating the ranges of bucketShort in words. If a
     * range changes, edit both functions.
     */
    fun bucketLong(bucket: PlaytimeBucket, lang: AppLanguage): String = when (bucket) {
        PlaytimeBucket.Never -> lang.t("Mai avviati", "Never launched")
        PlaytimeBucket.Tried -> lang.t("Solo provati (meno di 1 ora)", "Just tried (under 1 hour)")
        PlaytimeBucket.Short -> lang.t("Partite brevi (1-10 ore)", "Short runs (1-10 hours)")
        PlaytimeBucket.Medium -> lang.t("Giocati sul serio (10-50 ore)", "Properly played (10-50 hours)")
        PlaytimeBucket.Long -> lang.t("Grandi amori (50-100 ore)", "Big loves (50-100 hours)")
        PlaytimeBucket.Huge -> lang.t("Ossessioni (100+ ore)", "Obsessions (100+ hours)")
    }

    /** Fun fact in linguaggio conversazionale, calcolati dal profilo. */
    data class FunFact(val icon: ImageVector, val value: String, val text: String)

    /**
     * Appends facts in a fixed order, each only if its own condition holds. The result can be
     * empty, for example for a profile under 10 hours, with fewer than two tried games, no
     * unlaunched games and a median of 0.
     */
    fun funFacts(p: PlayerProfile, lang: AppLanguage): List<FunFact> {
        val facts = mutableListOf<FunFact>()

        /**
         * The days fact starts only at 24 total hours, so it never shows a figure below one day's
         * worth of play. The days value itself is read from p.totalDays and formatted with the
         * hours formatter.
         */
        if (p.totalHours >= 24) {
            val days = p.totalDays
            facts += FunFact(
                Icons.Filled.Timer,
                lang.t("${Format.hours(days, lang)} giorni", "${Format.hours(days, lang)} days"),
                lang.t("di gioco ininterrotto, se mettessi tutte le ore in fila.",
                    "of non-stop play if you lined up every hour."),
            )
        }
        if (p.totalHours >= 10) {
            // roundToInt rounds ties upward. For example, 37 hours gives 18.5, which becomes 19
            // movies, and the 10-hour gate means the fact never shows fewer than 5.
            val movies = (p.totalHours / 2).roundToInt()
            facts += FunFact(
                Icons.Filled.Bedtime,
                Format.number(movies, lang),
                lang.t("film da 2 ore: ecco quanto vale il tempo che hai giocato.",
                    "2-hour movies: that's how much time you've played."),
            )
        }
        /**
         * Requires at least three played games and a positive share, so that a tiny or empty
         * library does not produce a meaningless "top 5" percentage.
         */
        if (p.playedGames >= 3 && p.top5Share > 0f) {
            facts += FunFact(
                Icons.Filled.Favorite,
                Format.percent(p.top5Share, lang),
                lang.t("del tuo tempo va ai tuoi 5 giochi preferiti.",
                    "of your time goes to your top 5 games."),
            )
        }
        /**
         * Reads the Tried count from the first matching bucket entry, or 0 when buckets has none.
         * A single game left after under an hour is not reported.
         */
        val tried = p.buckets.firstOrNull { it.bucket == PlaytimeBucket.Tried }?.games ?: 0
        if (tried >= 2) {
            facts += FunFact(
                Icons.Filled.SportsEsports,
                Format.number(tried, lang),
                lang.t("giochi lasciati dopo meno di un'ora. Meritano una seconda chance?",
                    "games dropped within an hour. Worth a second chance?"),
            )
        }
        /**
         * Any unlaunched game at all is enough to show this fact.
         */
        if (p.neverPlayedGames >= 1) {
            facts += FunFact(
                Icons.Filled.Inventory2,
                Format.number(p.neverPlayedGames, lang),
                lang.t("giochi mai avviati ti aspettano nella libreria.",
                    "never-launched games are waiting in your library."),
            )
        }
        /**
         * The median is printed through Format.hours, with a literal " h" suffix that is the same
         * in both languages.
         */
        if (p.medianHoursPerPlayedGame > 0) {
            facts += FunFact(
                Icons.Filled.Tune,
                "${Format.hours(p.medianHoursPerPlayedGame, lang)} h",
                lang.t("è il tempo tipico che dedichi a un gioco (mediana).",
                    "is the typical time you give a game (median)."),
            )
        }
        /**
         * Returns the list built above. Callers see the facts in the order they were appended.
         */
        return facts
    }
}
