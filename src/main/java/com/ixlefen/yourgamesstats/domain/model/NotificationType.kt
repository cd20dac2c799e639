/*
 * Seven kinds an AppNotification's type field can take.
 */
package com.ixlefen.yourgamesstats.domain.model

enum class NotificationType { NewGame, FirstPlayed, Achievement, Session, Milestone, Wishlist, System }
