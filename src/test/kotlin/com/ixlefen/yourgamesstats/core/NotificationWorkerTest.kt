/*
 * Runs the notification worker directly and checks what reaches the shadowed NotificationManager.
 * worker() builds a fresh NotificationWorker on each call from hand-made WorkerParameters, so
 * doWork() runs without any WorkManager scheduling. The first test has the server simulate a
 * batch, turns one type off locally and expects three posts. It then clears the tray and runs a
 * new worker, expecting nothing, so notifications already posted are not posted again. The second
 * test checks that with no sign-in the worker still succeeds and posts nothing.
 */
package com.ixlefen.yourgamesstats.core

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.ixlefen.yourgamesstats.AppTest
import com.ixlefen.yourgamesstats.core.notifications.NotificationWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.Executors

@RunWith(AndroidJUnit4::class)
class NotificationWorkerTest : AppTest() {
    // WorkManager's own database is SQLite, which Robolectric can't run everywhere: the worker is
    // built and run directly.
    private fun worker(): NotificationWorker {
        // The same executor serves as the worker's background executor and also backs the
        // WorkManagerTaskExecutor.
        val executor = Executors.newSingleThreadExecutor()
        // Takes empty input data, no tags, a run-attempt count of 1 and a generation of 0. The
        // factory returns null, and the progress and foreground updaters throw, so the call fails
        // if doWork tries to report progress or go to the foreground.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, executor,
            Dispatchers.Default, WorkManagerTaskExecutor(executor),
            object : WorkerFactory() { override fun createWorker(c: android.content.Context, n: String, p: WorkerParameters) = null },
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") },
        )
        return NotificationWorker(context, params)
    }

    @Test fun showsOnlyNewNotificationsOfEnabledTypes() = runBlocking {
        val token = signedIn()
        // Grants the runtime permission so the worker's posts can go through under Robolectric.
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Turning this type off is what cuts the simulated batch down to three posts below.
        store.setNotificationPreference("achievements", false)
        // The server creates the batch for this account; the same call gives HomeTest's bell a
        // count of 6.
        call("POST", "notifications/simulate", token = token)
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))

        assertEquals(ListenableWorker.Result.success(), worker().doWork())
        // Achievement, session and milestone follow the achievements toggle, which is off.
        assertEquals(3, manager.allNotifications.size)

        // Clearing the tray means the next count shows only what the second run posts.
        context.getSystemService(NotificationManager::class.java)!!.cancelAll()
        // A new worker runs over the same server data; since nothing is new, nothing may be
        // posted.
        worker().doWork()
        assertEquals(0, manager.allNotifications.size)
    }

    @Test fun withoutASessionItDoesNothing() = runBlocking {
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With no signedIn() call there is no token, and the expected result is still success
        // rather than retry or failure.
        assertEquals(ListenableWorker.Result.success(), worker().doWork())
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }
}
