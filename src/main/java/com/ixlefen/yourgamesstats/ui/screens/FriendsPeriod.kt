/*
 * Four period choices that friendsRowsContent passes unchanged to each FriendRow.
 */
package com.ixlefen.yourgamesstats.ui.screens

internal enum class FriendsPeriod { Total, Year, Month, Day }
