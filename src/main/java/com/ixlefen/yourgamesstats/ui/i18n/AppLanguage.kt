/*
 * Pairs each language with a code and Locale; t picks the matching text, and unknown or null codes
 * give IT.
 */
package com.ixlefen.yourgamesstats.ui.i18n

import java.util.Locale

enum class AppLanguage(val code: String, val locale: Locale) {
    IT("it", Locale.ITALY),
    EN("en", Locale.ENGLISH);

    fun t(it: String, en: String): String = if (this == EN) en else it

    companion object {
        fun from(code: String?) = entries.firstOrNull { it.code == code } ?: IT
    }
}
