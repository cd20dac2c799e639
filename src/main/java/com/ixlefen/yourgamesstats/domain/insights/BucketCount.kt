/*
 * Pairs a PlaytimeBucket with its game count and share value.
 */
package com.ixlefen.yourgamesstats.domain.insights

data class BucketCount(val bucket: PlaytimeBucket, val games: Int, val share: Float)
