/*
 * Asks for notification permission only when linked and a non-blank token exists.
 */
package com.ixlefen.yourgamesstats


internal fun requestNotificationPermissionIfLinked(
    linked: Boolean,
    requestNotificationPermission: () -> Unit,
    token: String?,
) {
    if (!token.isNullOrBlank() && linked) {
        requestNotificationPermission()
    }
}
