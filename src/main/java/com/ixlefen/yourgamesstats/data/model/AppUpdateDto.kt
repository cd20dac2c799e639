/*
 * Describes an app update as a kotlinx-serializable record; every field has a default, so decoding
 * fills in any absent key.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AppUpdateDto(
    val platform: String = "android",
    val versionCode: Int = 1,
    val versionName: String = "0.1.0",
    val apkUrl: String? = null,
    val releaseNotes: String? = null,
    val mandatory: Boolean = false
)
