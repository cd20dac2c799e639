/*
 * Builds a NotificationSettings from five booleans, shaped to serve as the transform of a
 * five-input combine.
 */
package com.ixlefen.yourgamesstats

import com.ixlefen.yourgamesstats.domain.model.NotificationSettings

internal class NotificationSettingsCombiner : Function5<Boolean, Boolean, Boolean, Boolean, Boolean, NotificationSettings> {

    /**
     * Arguments map by position, so sources must come in the order newGames, firstPlayed,
     * achievements, system, wishlist.
     */
    override fun invoke(
        newGames: Boolean,
        firstPlayed: Boolean,
        achievements: Boolean,
        system: Boolean,
        wishlist: Boolean,
    ): NotificationSettings = NotificationSettings(
        newGames = newGames,
        firstPlayed = firstPlayed,
        achievements = achievements,
        system = system,
        wishlist = wishlist,
    )
}
