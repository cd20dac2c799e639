/*
 * Ten constants; their declaration order sets each ordinal and values() order.
 */
package com.ixlefen.yourgamesstats.domain.insights

/** gamer archetypes */
enum class Archetype {
    Newcomer,
    Devoted,
    Collector,
    Strategist,
    StorySeeker,
    IndieSoul,
    Competitor,
    Explorer,
    Veteran,
    AllRounder
}
