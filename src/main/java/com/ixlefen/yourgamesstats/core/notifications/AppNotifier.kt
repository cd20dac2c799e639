package com.ixlefen.yourgamesstats.core.notifications

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.ixlefen.yourgamesstats.MainActivity
import com.ixlefen.yourgamesstats.R
import com.ixlefen.yourgamesstats.ui.format.SteamArt
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Posts the app's activity notifications on a single channel.
 *
 * All copy is localized via the caller-supplied [AppLanguage] (in-app language, not the OS locale) so pushes read the same
 * as the screen.
 */
class AppNotifier(private val context: Context) {

    /** Creates the activity channel with default importance. */
    fun ensureChannel(lang: AppLanguage) {
        val manager = context.getSystemService(NotificationManager::class.java)
        val channel = NotificationChannel(
            CHANNEL_ID,
            lang.t("Attività di gioco", "Gaming activity"),
            NotificationManager.IMPORTANCE_DEFAULT,
        ).apply {
            description = lang.t(
                "Nuovi giochi, prime partite, achievement e traguardi",
                "New games, first sessions, achievements and milestones",
            )
        }
        manager?.createNotificationChannel(channel)
    }

    suspend fun show(
        remoteId: String,
        title: String,
        body: String,
        appId: Int?,
        lang: AppLanguage,
    ) {
        // On Android 13 and later the post would be dropped without this permission, so return
        // early without creating the channel.
        if (
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Re-creating an existing channel only updates its name and description, so calling this
        // on every post keeps them in the current language.
        ensureChannel(lang)

        // Deep-link to the game when there is one, else to the Notifications tab.
        val tap = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            if (appId != null) putExtra(EXTRA_OPEN_GAME, appId) else putExtra(EXTRA_OPEN_NOTIFICATIONS, true)
        }
        // The request code is the same hash as the notification id, so each notification gets its
        // own PendingIntent and its extras are not overwritten by another's. Two ids with
        // colliding hashes would share one.
        val contentIntent = PendingIntent.getActivity(
            context,
            remoteId.hashCode(),
            tap,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        // Large icon: the game's cover when there is a game; left at the default otherwise.
        val cover = appId?.let { loadCover(it) }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setColor(0xFF4CC2FF.toInt()) // accent tint
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .apply { if (cover != null) setLargeIcon(cover) }
            .build()

        // Posting under the same hash id replaces any earlier notification with the same remoteId.
        runCatching { NotificationManagerCompat.from(context).notify(remoteId.hashCode(), notification) }
        // Posting failures must not crash the caller, so they are swallowed here.
    }

    /** Fetch the game's Steam header art and crop it to a centered square for use as the large icon. Runs off the main
     *  thread with a timeout; any failure or missing image just returns null so the push still posts. */
    private suspend fun loadCover(appId: Int): Bitmap? = withContext(Dispatchers.IO) {
        // This caps the whole fetch at 4 s, because the 3 s connect and 3 s read limits alone
        // could together exceed it.
        withTimeoutOrNull(4_000) {
            runCatching {
                val conn = (URL(SteamArt.header(appId)).openConnection() as HttpURLConnection).apply {
                    connectTimeout = 3_000
                    readTimeout = 3_000
                }
                try {
                    // decodeStream returns null for undecodable data, and in that case there is no
                    // cover.
                    val src = conn.inputStream.use { BitmapFactory.decodeStream(it) } ?: return@runCatching null
                    val side = minOf(src.width, src.height)
                    // For example, a 460×215 image gives side 215, x offset 122 and y offset 0.
                    Bitmap.createBitmap(src, (src.width - side) / 2, (src.height - side) / 2, side, side)
                } finally {
                    conn.disconnect()
                }
            }.getOrNull()
        }
    }

    companion object {
        /**
         * Changing this id creates a new channel, and the user's settings on the old one do not
         * carry over.
         */
        const val CHANNEL_ID = "yourgames_stats_activity"

        /** Deep-link extras put on the [MainActivity] intent. */
        const val EXTRA_OPEN_GAME = "open_game_app_id"
        const val EXTRA_OPEN_NOTIFICATIONS = "open_notifications"
    }
}
