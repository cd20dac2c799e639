package com.ixlefen.yourgamesstats

/**
 * 300_000 ms is five minutes (5 × 60 × 1000).
 */
private const val AUTO_SYNC_AFTER_MS = 300_000L
