// Stand-in for the app's backend (not the real service): the AI scout without a model, deriving
// its answers from the user's library and the small store catalogue in steam-data.json, and the
// test notifications made from the user's data.
package com.ixlefen.yourgamesstats.stubs

import com.ixlefen.yourgamesstats.data.model.AiDealsDto
import com.ixlefen.yourgamesstats.data.model.AiGameRecommendationDto
import com.ixlefen.yourgamesstats.data.model.AiRecommendationsDto
import com.ixlefen.yourgamesstats.data.model.AiStoreSearchDto
import com.ixlefen.yourgamesstats.data.model.AiTasteProfileDto
import com.ixlefen.yourgamesstats.data.model.AiTasteSignalDto
import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.data.model.RemoteNotificationDto
import com.ixlefen.yourgamesstats.data.model.ScoutDto
import com.ixlefen.yourgamesstats.data.model.SuggestionDto
import com.ixlefen.yourgamesstats.data.model.WishlistDealsDto
import java.util.UUID
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal class AiStandIn(private val data: SteamData, private val library: List<GameDto>) {
    /** Hours per genre across the library, most played first. */
    private val taste: List<Pair<String, Double>> = library.flatMap { g -> g.genres.map { it.description to g.playtimeForeverHours } }
        .groupBy({ it.first }, { it.second }).mapValues { it.value.sum() }.entries.sortedByDescending { it.value }.map { it.key to it.value }
    private val owned = library.map { it.appId }.toSet()

    private fun score(s: StandInStoreGame): Int {
        val total = taste.sumOf { it.second }.takeIf { it > 0 } ?: 1.0
        val fit = s.tags.sumOf { tag -> taste.firstOrNull { it.first.equals(tag, true) }?.second ?: 0.0 } / total
        return ((fit * 70) + (s.reviewPercent ?: 70) * 0.3).toInt().coerceIn(0, 100)
    }

    private fun rec(s: StandInStoreGame, wishlist: Boolean = false): AiGameRecommendationDto {
        val matched = s.tags.filter { tag -> taste.take(3).any { it.first.equals(tag, true) } }
        return AiGameRecommendationDto(
            appId = s.appId, name = s.name, storeUrl = "https://store.steampowered.com/app/${s.appId}", price = s.price,
            discount = s.discount, metascore = s.metascore, matchScore = score(s),
            matchReason = if (matched.isEmpty()) "Molto apprezzato" else "Simile a ciò che giochi: ${matched.joinToString()}",
            reviewPercent = s.reviewPercent, tags = s.tags, released = s.released, originalPrice = s.originalPrice, wishlist = wishlist,
        )
    }

    private val notOwned get() = data.store.filter { it.appId !in owned }

    fun scout(wishlist: List<Int>): ScoutDto {
        val wished = data.store.filter { it.appId in wishlist }
        return ScoutDto(
            opportunities = notOwned.filter { it.discount > 0 && it.appId !in wishlist }.map { rec(it) }.sortedByDescending { it.matchScore },
            wishlist = WishlistDealsDto(available = wishlist.isNotEmpty(), total = wished.size, onSale = wished.count { it.discount > 0 },
                items = wished.filter { it.discount > 0 }.map { rec(it, wishlist = true) }),
            picks = notOwned.map { rec(it) }.sortedByDescending { it.matchScore }.take(6),
            suggestions = taste.take(3).map { (genre, _) -> SuggestionDto("$genre da scoprire", "$genre to discover") },
        )
    }

    fun recommendations() = AiRecommendationsDto(
        mode = "catalogue", provider = "stand-in", title = "Picked for you", subtitle = "From the genres you play most",
        profile = AiTasteProfileDto(library.size, library.sumOf { it.playtimeForeverHours }, library.sumOf { it.playtime2WeeksHours },
            taste.take(5).map { (name, hours) -> AiTasteSignalDto(name, hours, library.count { g -> g.genres.any { it.description == name } }) },
            ownedAppIds = owned.toList()),
        items = notOwned.map { rec(it) }.sortedByDescending { it.matchScore },
    )

    fun deals() = AiDealsDto("catalogue", "stand-in", "Deals", "On sale now", notOwned.filter { it.discount > 0 }.map { rec(it) })

    /** Words of the prompt matched against names and tags; price words become signals. */
    fun search(prompt: String): AiStoreSearchDto {
        val words = prompt.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.length > 2 }
        val onSale = words.any { it in setOf("sale", "sconto", "scontato", "offerta", "cheap") }
        val free = words.any { it in setOf("free", "gratis", "gratuito") }
        val like = data.store.plus(library.map { StandInStoreGame(it.appId, it.name, "") })
            .firstOrNull { g -> words.any { w -> g.name.lowercase().split(' ').contains(w) } && g.appId in owned }
        // "Similar to" an owned game: an unowned game sharing at least one genre or tag with it.
        val likeTags = like?.let { l -> l.tags + library.filter { it.appId == l.appId }.flatMap { g -> g.genres.map { it.description } } }.orEmpty()
        val matches = notOwned.filter { s ->
            val hay = (s.tags + s.name).joinToString(" ").lowercase()
            (words.isEmpty() || words.any { hay.contains(it) } || s.tags.any { t -> likeTags.any { it.equals(t, true) } }) &&
                (!onSale || s.discount > 0) && (!free || s.price.equals("Free", true))
        }.map { rec(it) }.sortedByDescending { it.matchScore }
        val signals = listOfNotNull("In sconto".takeIf { onSale }, "Gratis".takeIf { free }, like?.let { "Simile a ${it.name}" }, "I tuoi gusti".takeIf { taste.isNotEmpty() })
        return AiStoreSearchDto("catalogue", "stand-in", prompt, words.joinToString(" "), signals, matches)
    }
}

/** The test notifications: one of each kind the app knows, made from the user's library. */
internal class NotificationsStandIn(private val steam: SteamStandIn) {
    fun simulate(): List<RemoteNotificationDto> {
        val games = steam.library()
        val top = games.maxByOrNull { it.playtimeForeverMinutes } ?: return emptyList()
        val unplayed = games.firstOrNull { it.playtimeForeverMinutes == 0 } ?: top
        val recent = games.maxByOrNull { it.playtime2WeeksMinutes } ?: top
        // The latest unlocked achievement of the most played game, and the wished game on sale with the biggest discount.
        val profile = steam.profile
        val unlocked = profile?.games?.firstOrNull { it.appId == top.appId }?.achievements.orEmpty()
            .filter { it.achieved }.maxByOrNull { it.unlockedAt.orEmpty() }
        val owned = games.map { it.appId }.toSet()
        val sale = steam.data.store.filter { it.appId in profile?.wishlist.orEmpty() && it.appId !in owned && it.discount > 0 }
            .maxByOrNull { it.discount }
        fun note(type: String, title: String, body: String, block: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit) =
            RemoteNotificationDto(UUID.randomUUID().toString(), type, title, body, BackendStandIn.now(), false, buildJsonObject(block))
        return listOfNotNull(
            note("new_game", "New game", "${unplayed.name} joined your library.") { put("appId", unplayed.appId); put("gameName", unplayed.name) },
            note("first_play", "First session", "You started ${recent.name}.") { put("appId", recent.appId); put("gameName", recent.name) },
            unlocked?.let { a ->
                note("achievement", "Achievement unlocked", "${top.name}.") {
                    put("appId", top.appId); put("gameName", top.name); put("delta", 1)
                    putJsonArray("names") { add(JsonPrimitive(a.displayName)) }; put("rarest", a.globalPercentage)
                }
            },
            note("milestone", "Milestone", "${top.name}.") { put("appId", top.appId); put("gameName", top.name); put("hours", (top.playtimeForeverHours / 10).toInt() * 10) },
            note("session", "Session over", "${recent.name}.") { put("appId", recent.appId); put("gameName", recent.name); put("minutes", recent.playtime2WeeksMinutes.coerceAtLeast(30)) },
            sale?.let { s ->
                note("wishlist_sale", "Wishlist sale", "A wishlist game is on sale.") { put("appId", s.appId); put("gameName", s.name); put("discount", s.discount); put("price", s.price) }
            },
        )
    }
}
