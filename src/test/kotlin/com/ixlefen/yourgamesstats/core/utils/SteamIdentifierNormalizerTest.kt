/*
 * Checks that the normalizer reduces a profile link, a vanity link or a bare identifier to the
 * identifier alone. It trims surrounding spaces, drops query strings and path parts after the
 * identifier, and strips invisible characters such as a byte order mark and a zero-width space.
 */
package com.ixlefen.yourgamesstats.core.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class SteamIdentifierNormalizerTest {
    @Test fun profileLinkVanityLinkAndPastedIdReduceToTheIdentifier() {
        assertEquals("76561197960287930", SteamIdentifierNormalizer.normalize("https://steamcommunity.com/profiles/76561197960287930/"))
        assertEquals("GabeLogan", SteamIdentifierNormalizer.normalize(" https://steamcommunity.com/id/GabeLogan/ "))
        assertEquals("GabeLogan", SteamIdentifierNormalizer.normalize("https://steamcommunity.com/id/GabeLogan/?l=english"))
        assertEquals("GabeLogan", SteamIdentifierNormalizer.normalize("https://steamcommunity.com/id/GabeLogan/games/?tab=all"))
        assertEquals("76561197960287930", SteamIdentifierNormalizer.normalize("\uFEFF76561197960287930\u200B"))
        // Input made only of spaces and URL punctuation comes out as an empty string rather than
        // throwing.
        assertEquals("", SteamIdentifierNormalizer.normalize(" /?# "))
    }
}
