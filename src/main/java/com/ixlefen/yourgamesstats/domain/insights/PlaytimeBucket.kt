package com.ixlefen.yourgamesstats.domain.insights

/**
 * Playtime buckets, each covering an inclusive range of minutes.
 */
enum class PlaytimeBucket(val minMinutes: Int, val maxMinutes: Int) {
    Never(0, 0),
    Tried(1, 59),
    Short(60, 599),
    Medium(600, 2999),
    Long(3000, 5999),
    Huge(6000, Int.MAX_VALUE);

    /**
     * Ranges cover 0..Int.MAX_VALUE without gaps; negative minutes match none, so first throws.
     */
    companion object {
        /** The bucket for a playtime in minutes. */
        fun of(minutes: Int): PlaytimeBucket = entries.first { minutes in it.minMinutes..it.maxMinutes }
    }
}
