package com.ixlefen.yourgamesstats.core.utils

import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale

object SteamIdentifierNormalizer {
    fun normalize(raw: String): String {
        // Malformed percent escapes make decoding throw, and the raw text is then used as is.
        val decoded = runCatching { URLDecoder.decode(raw, StandardCharsets.UTF_8.name()) }.getOrDefault(raw)
        // Strip zero-width characters and the byte order mark that often come along with pasted text
        val trimmed = decoded
            .replace("\u200B", "")
            .replace("\u200C", "")
            .replace("\u200D", "")
            .replace("\uFEFF", "")
            .trim()
            .trimEnd('/', '?', '#')

        if (trimmed.isBlank()) return ""

        // A 17-digit number anywhere in the input is taken as the SteamID64
        val steamId64Match = Regex("\\b\\d{17}\\b").find(trimmed)
        // This check runs before the URL forms, so profile links resolve here.
        if (steamId64Match != null) return steamId64Match.value

        val normalizedLower = trimmed.lowercase(Locale.US)
        val candidate = when {
            normalizedLower.contains("steamcommunity.com/profiles/") ->
                normalizedLower.substringAfter("/profiles/").substringBefore("/").substringBefore("?").substringBefore("#").trim()

            // Reads from the original-case text so the vanity name keeps its case; the name is the
            // segment right after /id/, before any sub-page, query or fragment.
            normalizedLower.contains("steamcommunity.com/id/") ->
                trimmed.split(Regex("steamcommunity\\.com/id/", RegexOption.IGNORE_CASE), 2)[1].substringBefore("/").substringBefore("?").substringBefore("#").trim()

            normalizedLower.contains("steamid.io/lookup/") ->
                trimmed.split(Regex("steamid\\.io/lookup/", RegexOption.IGNORE_CASE), 2)[1].substringBefore("/").substringBefore("?").substringBefore("#").trim()

            else -> trimmed
        }

        return candidate
    }
}
