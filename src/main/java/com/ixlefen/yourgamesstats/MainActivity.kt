package com.ixlefen.yourgamesstats

import android.Manifest
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import com.ixlefen.yourgamesstats.core.network.NetworkModule
import com.ixlefen.yourgamesstats.core.notifications.AppNotifier
import com.ixlefen.yourgamesstats.core.notifications.NotificationWorker
import com.ixlefen.yourgamesstats.core.session.SessionStore
import com.ixlefen.yourgamesstats.core.update.AppUpdateManager
import com.ixlefen.yourgamesstats.data.repository.YourGamesStatsRepository
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.YourGamesStatsTheme
import kotlinx.coroutines.runBlocking

class MainActivity : ComponentActivity() {
    /**
     * Registered at construction, because launchers must be registered before the activity starts.
     * The permission result is ignored.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }
    /**
     * This is Compose state, so setting it from onNewIntent recomposes the content with the new
     * link.
     */
    private val deepLink = mutableStateOf<DeepLink?>(null)

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        deepLink.value = parseDeepLink(intent)
    }

    /**
     * A positive game id takes precedence over the notifications flag. A missing or zero id yields
     * no game link.
     */
    private fun parseDeepLink(intent: Intent?): DeepLink? = when {
        (intent?.getIntExtra("open_game_app_id", 0) ?: 0) > 0 ->
            DeepLink.Game(intent!!.getIntExtra("open_game_app_id", 0))
        intent?.getBooleanExtra("open_notifications", false) == true ->
            DeepLink.Notifications
        else -> null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar is fully transparent over the background colour, while the navigation bar
        // stays opaque.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(AppColors.background.copy(alpha = 0f).toArgb()),
            navigationBarStyle = SystemBarStyle.dark(AppColors.background.toArgb())
        )
        super.onCreate(savedInstanceState)

        val sessionStore = SessionStore(applicationContext)

        // Ganci di test (solo build debuggable), letti dagli extra dell'intent:
        //  - debug_token "<token>"        salva un token per saltare il login
        //  - debug_language "it" | "en"   salva la lingua
        //  - debug_run_worker true        lancia la notifica periodica subito
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // These blocking writes finish before the network module and repository below are
            // built.
            intent.getStringExtra("debug_token")
                ?.takeIf { it.isNotBlank() }
                ?.let { runBlocking { sessionStore.saveToken(it) } }
            intent.getStringExtra("debug_language")
                ?.takeIf { it == "it" || it == "en" }
                ?.let { runBlocking { sessionStore.saveLanguage(it) } }
            if (intent.getBooleanExtra("debug_run_worker", false)) {
                NotificationWorker.runNow(applicationContext)
            }
        }

        val networkModule = NetworkModule(sessionStore = sessionStore)
        val appUpdateManager = AppUpdateManager(
            activity = this,
            networkModule = networkModule
        )
        val repository = YourGamesStatsRepository(
            networkModule = networkModule,
            sessionStore = sessionStore
        )
        val appNotifier = AppNotifier(applicationContext)

        // MainViewModel is built only when the factory is asked for one.
        val mainViewModelFactory = SimpleViewModelFactory {
            MainViewModel(
                repository = repository,
                sessionStore = sessionStore,
                appNotifier = appNotifier
            )
        }

        // Only on a fresh start, so a recreated activity does not reopen a link already consumed.
        if (savedInstanceState == null) {
            deepLink.value = parseDeepLink(intent)
        }
        // Reading deepLink.value here recomposes on change. Clearing it after use makes each link
        // fire once.
        setContent {
            YourGamesStatsTheme {
                SteamGamesApp(
                    mainViewModelFactory = mainViewModelFactory,
                    appUpdateManager = appUpdateManager,
                    currentAppVersion = appVersionName(),
                    onEnableNotifications = ::requestNotificationPermissionIfNeeded,
                    pendingDeepLink = deepLink.value,
                    onDeepLinkConsumed = { deepLink.value = null }
                )
            }
        }
    }

    private fun appVersionName(): String {
        @Suppress("DEPRECATION")
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // versionName may be null, so a fixed fallback is returned.
        return packageInfo.versionName ?: "0.1.0"
    }

    private fun requestNotificationPermissionIfNeeded() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions need
        // no request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val granted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
        if (!granted) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
