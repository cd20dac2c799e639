package com.ixlefen.yourgamesstats.domain.insights

/** One observable trait of a player's profile. */
enum class Trait {
    /**
     * Reordering entries changes their ordinals and the order of entries.
     */
    Veteran,
    Marathoner,
    ActiveNow,
    Dormant,
    BacklogHeavy,
    Completionist,
    GenreHopper,
    Specialist,
}
