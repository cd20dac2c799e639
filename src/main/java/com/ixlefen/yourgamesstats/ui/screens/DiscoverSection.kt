package com.ixlefen.yourgamesstats.ui.screens

/** Sezioni interne di **Scopri**. */
internal enum class DiscoverSection { ForYou, Friends }
