package com.ixlefen.yourgamesstats

import com.ixlefen.yourgamesstats.domain.model.NotificationSettings

/**
 * All five parameters are Boolean, so they match only by position; callers must pass the flags in
 * exactly this order.
 */
private class NotificationSettingsCombiner : Function5<Boolean, Boolean, Boolean, Boolean, Boolean, NotificationSettings> {

    override fun invoke(
        newReleases: Boolean,
        saleAlerts: Boolean,
        achievements: Boolean,
        friendInvites: Boolean,
        friendActivities: Boolean,
    ): NotificationSettings = NotificationSettings(
        newReleases = newReleases,
        saleAlerts = saleAlerts,
        achievements = achievements,
        friendInvites = friendInvites,
        friendActivities = friendActivities,
    )
}
