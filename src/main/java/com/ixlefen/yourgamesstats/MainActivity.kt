/*
 * The activity builds the shared objects once in onCreate: the session store, network module,
 * repository, notifier and update manager. It hands them to the Compose tree through a view model
 * factory. SteamGamesApp collects the view model's state, token and language, shows snackbars and
 * runs keyed effects that decide routing: loading the session, opening deep links, prompting to
 * connect an account and falling back to welcome when the token disappears. AppNavHost maps each
 * route string to a destination object. A deep link arrives through the launch intent or
 * onNewIntent and is held in Compose state. It waits until a token exists and a non-public route
 * is showing, and the effect's callback then clears it. Debuggable builds also read intent extras
 * that seed the token or language and start the notification worker.
 */
package com.ixlefen.yourgamesstats

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.ixlefen.yourgamesstats.core.network.NetworkModule
import com.ixlefen.yourgamesstats.core.notifications.AppNotifier
import com.ixlefen.yourgamesstats.core.notifications.NotificationWorker
import com.ixlefen.yourgamesstats.core.session.SessionStore
import com.ixlefen.yourgamesstats.core.update.AppUpdateManager
import com.ixlefen.yourgamesstats.data.repository.YourGamesStatsRepository
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.LocalLanguage
import com.ixlefen.yourgamesstats.ui.navigation.Routes
import com.ixlefen.yourgamesstats.ui.navigation.Tab
import com.ixlefen.yourgamesstats.ui.navigation.UiMessage
import com.ixlefen.yourgamesstats.ui.navigation.snackbarHostStyle
import com.ixlefen.yourgamesstats.ui.screens.LibraryFilter
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.YourGamesStatsTheme
import kotlinx.coroutines.runBlocking

class MainActivity : ComponentActivity() {
    /**
     * Registered in a field initializer so the launcher exists before the activity starts, as
     * registerForActivityResult requires; the empty callback ignores the user's answer.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }
    /**
     * Compose state, so SteamGamesApp recomposes when a new intent replaces the link or the link
     * is cleared after handling; it is not saved, so it starts as null after recreation.
     */
    private val deepLink = mutableStateOf<DeepLink?>(null)

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent reaching the running activity replaces any pending link, with null when the
        // intent carries neither extra.
        deepLink.value = parseDeepLink(intent)
    }

    /**
     * A positive open_game_app_id wins over open_notifications when both are present; an id of 0,
     * a negative id or a null intent falls through. The !! cannot throw because a null intent
     * makes the condition compare 0 > 0.
     */
    private fun parseDeepLink(intent: Intent?): DeepLink? = when {
        (intent?.getIntExtra("open_game_app_id", 0) ?: 0) > 0 ->
            DeepLink.Game(intent!!.getIntExtra("open_game_app_id", 0))
        intent?.getBooleanExtra("open_notifications", false) == true ->
            DeepLink.Notifications
        else -> null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate; the status bar gets the background color at alpha 0 so
        // content draws behind it, while the navigation bar keeps the opaque background.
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
            // runBlocking waits for the write, so the token and language are stored before
            // NetworkModule and the repository below are built over the same store; a blank token
            // is skipped.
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

        // Each object is created once per activity instance; the factory lambda captures them, so
        // every MainViewModel it builds shares the same repository, store and notifier.
        val networkModule = NetworkModule(sessionStore = sessionStore)
        val appUpdateManager = AppUpdateManager(
            activity = this,
            networkModule = networkModule
        )
        val repository = YourGamesStatsRepository(
            network = networkModule,
            sessionStore = sessionStore
        )
        val appNotifier = AppNotifier(applicationContext)

        val mainViewModelFactory = SimpleViewModelFactory {
            MainViewModel(
                repository = repository,
                sessionStore = sessionStore,
                appNotifier = appNotifier
            )
        }

        // Only a fresh start reads the launch intent; after recreation the same intent would
        // otherwise reopen a link that was already handled.
        if (savedInstanceState == null) {
            deepLink.value = parseDeepLink(intent)
        }
        // deepLink.value is read inside setContent, so the composition observes it and passes the
        // current link down.
        setContent {
            YourGamesStatsTheme {
                SteamGamesApp(
                    factory = mainViewModelFactory,
                    updateManager = appUpdateManager,
                    versionName = appVersionName(),
                    requestNotificationPermission = ::requestNotificationPermissionIfNeeded,
                    deepLink = deepLink.value,
                    onDeepLinkHandled = { deepLink.value = null }
                )
            }
        }
    }

    private fun appVersionName(): String {
        @Suppress("DEPRECATION")
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // Falls back to 0.1.0 when the package declares no version name.
        return packageInfo.versionName ?: "0.1.0"
    }

    private fun requestNotificationPermissionIfNeeded() {
        // Before Android 13 notifications need no runtime permission, so nothing is asked.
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

/**
 * State comes from the view model's flows collected here. Each LaunchedEffect below restarts,
 * cancelling its previous run, whenever one of its keys changes, and works with the state snapshot
 * current at that launch.
 */
@Composable
fun SteamGamesApp(factory: SimpleViewModelFactory<MainViewModel>, updateManager: AppUpdateManager, versionName: String, requestNotificationPermission: () -> Unit, deepLink: DeepLink?, onDeepLinkHandled: () -> Unit) {
    val navController = rememberNavController()
    val context = LocalContext.current
    val viewModel: MainViewModel = viewModel(factory = factory)
    val state by viewModel.state.collectAsState()
    val token by viewModel.token.collectAsState()
    val languageCode by viewModel.language.collectAsState()
    val language = AppLanguage.from(languageCode)
    val snackbarHostState = remember { SnackbarHostState() }
    // Recomposes on every navigation; currentTab is derived from the route and passed to openTab,
    // which treats null as a route with no tab.
    val entry by navController.currentBackStackEntryAsState()
    val currentRoute = entry?.destination?.route
    val currentTab = Tab.fromRoute(currentRoute)

    CompositionLocalProvider(LocalLanguage provides language) {
        // signedIn means a Steam account is loaded, not just that a token exists; openTab relies
        // on that difference.
        val signedIn = state.account != null

        // Reruns when the token or sign-in changes, passing both so the permission decision sees
        // the current pair.
        LaunchedEffect(token, signedIn) {
            requestNotificationPermissionIfLinked(signedIn, requestNotificationPermission, token)
        }

        // Notify the view model each time the app is resumed.
        LifecycleResumeEffect(Unit) {
            viewModel.onAppForeground()
            // LifecycleResumeEffect requires its block to end with onPauseOrDispose; nothing needs
            // undoing on pause.
            onPauseOrDispose { }
        }

        // Keyed on both flags, so a refresh starts when the account appears and again if
        // hasLoadedSession drops back to false.
        LaunchedEffect(state.hasLoadedSession, signedIn) {
            loadSession(signedIn, viewModel, state)
        }
        LaunchedEffect(token) {
            storeToken(context, token)
        }
        // Also keyed on the route and token, so a link that arrived on a public route or without a
        // token is retried once the user moves on.
        LaunchedEffect(deepLink, currentRoute, token) {
            routeChanged(deepLink, currentRoute, navController, onDeepLinkHandled, token)
        }
        // If a new error replaces the current one, the effect restarts and cancels the run still
        // showing the old message.
        LaunchedEffect(state.error) {
            showError(snackbarHostState, viewModel, state)
        }
        LaunchedEffect(state.operationMessage) {
            showOperationMessage(snackbarHostState, viewModel, state)
        }
        // Rechecked when the session load finishes, when the account changes and on every tab
        // switch.
        LaunchedEffect(state.hasLoadedSession, state.account, currentTab) {
            openTab(currentTab, navController, state, token)
        }
        LaunchedEffect(token, currentRoute) {
            syncRoute(token, currentRoute, navController)
        }

        // BottomBarHost is built on each recomposition and invoked at once to emit the bar.
        Scaffold(
            bottomBar = {
                BottomBarHost(currentTab, navController)()
            },
            containerColor = AppColors.background
        ) { padding ->
            Box(modifier = Modifier.fillMaxSize()) {
                AppNavHost(
                    navController = navController,
                    viewModel = viewModel,
                    state = state,
                    language = language,
                    versionName = versionName,
                    updateManager = updateManager,
                    padding = padding,
                    requestNotificationPermission = requestNotificationPermission
                )
                // Declared after AppNavHost so it draws on top; the scaffold padding lifts it
                // above the bottom bar.
                SnackbarHost(
                    hostState = snackbarHostState,
                    snackbar = snackbarHostStyle,
                    modifier = Modifier.align(Alignment.BottomCenter).padding(padding)
                )
            }
        }
    }
}

@Composable
fun AppNavHost(
    navController: NavHostController,
    viewModel: MainViewModel,
    state: UiState,
    language: AppLanguage,
    versionName: String,
    updateManager: AppUpdateManager,
    padding: PaddingValues,
    requestNotificationPermission: () -> Unit
) {
    // Pushes the game onto the current stack, so Back returns to the screen that opened it.
    val openGame: (Int) -> Unit = { appId -> navController.navigate(Routes.game(appId)) }
    // A filtered library route differs from the tab's own route, so navigateTab neither saves nor
    // restores tab state for it.
    val openLibrary: (LibraryFilter) -> Unit = { filter ->
        navController.navigateTab(Tab.Library, Routes.library(filter))
    }

    // The old screen fades out over 180 ms while the new one starts fading in at 60 ms and
    // finishes at 320 ms, so the two overlap between 60 and 180 ms.
    NavHost(
        navController = navController,
        startDestination = "splash",
        enterTransition = { fadeIn(animationSpec = tween(260, delayMillis = 60)) },
        exitTransition = { fadeOut(animationSpec = tween(180)) },
        popEnterTransition = { fadeIn(animationSpec = tween(260, delayMillis = 60)) },
        popExitTransition = { fadeOut(animationSpec = tween(180)) }
    ) {
        composable("splash") { splash(versionName, updateManager, viewModel, navController) }
        composable("language") { language(language, viewModel, navController) }
        composable("welcome") { welcome(navController) }
        // The email argument defaults to an empty string, so a plain login route also matches.
        composable(
            route = "login?email={email}",
            arguments = listOf(navArgument("email") { type = NavType.StringType; defaultValue = "" })
        ) { login(state, navController, viewModel) }
        composable(
            route = "forgot?email={email}",
            arguments = listOf(navArgument("email") { type = NavType.StringType; defaultValue = "" }),
            enterTransition = { pushIn() },
            popExitTransition = { pushOut() }
        ) { forgot(state, navController, viewModel) }
        composable("register") { register(state, navController, viewModel) }
        composable(
            route = "connect",
            enterTransition = { pushIn() },
            popExitTransition = { pushOut() }
        ) { connect(state, viewModel, navController) }
        composable("home") {
            home(state, padding, viewModel, openGame, openLibrary, navController)
        }
        // filter is nullable with a null default, so the bare library route matches with no filter
        // value.
        composable(
            route = "library?filter={filter}",
            arguments = listOf(navArgument("filter") { type = NavType.StringType; nullable = true; defaultValue = null })
        ) {
            library(state, padding, viewModel, openGame)
        }
        composable("stats") { stats(state, padding, openGame, openLibrary, viewModel) }
        composable("discover") { discover(state, padding, viewModel, navController) }
        composable("profile") {
            profile(state, padding, versionName, viewModel, requestNotificationPermission, navController, openGame)
        }
        composable(
            route = "achievements",
            enterTransition = { pushIn() },
            popExitTransition = { pushOut() }
        ) { achievements(viewModel, navController, openGame) }
        composable(
            route = "year",
            enterTransition = { pushIn() },
            popExitTransition = { pushOut() }
        ) { year(state, viewModel, navController, openGame) }
        composable(
            route = "compare/{steamId}",
            arguments = listOf(navArgument("steamId") { type = NavType.StringType }),
            enterTransition = { pushIn() },
            popExitTransition = { pushOut() }
        ) { compare(state, viewModel, navController, openGame) }
        // appId is typed Int, so only a route with an integer segment matches; returning to a game
        // fades in over 220 ms without the default 60 ms delay.
        composable(
            route = "game/{appId}",
            arguments = listOf(navArgument("appId") { type = NavType.IntType }),
            enterTransition = { pushIn() },
            exitTransition = { fadeOut(animationSpec = tween(180)) },
            popEnterTransition = { fadeIn(animationSpec = tween(220)) },
            popExitTransition = { pushOut() }
        ) { game(state, viewModel, navController) }
        composable(
            route = "notifications",
            enterTransition = { pushIn() },
            popExitTransition = { pushOut() }
        ) { notifications(state, navController, viewModel) }
    }
}

/**
 * Back button handler: a first press shows a toast, a second press within 2 s finishes the
 * activity. The handler is registered with `enabled = false`.
 */
@Composable
internal fun DoubleBackToExit() {
    val context = LocalContext.current
    val language = LocalLanguage.current
    // remember keeps the timestamp across recompositions, and mutableLongStateOf holds it without
    // boxing.
    var lastBackPress by remember { mutableLongStateOf(0L) }

    BackHandler(enabled = false) {
        val now = System.currentTimeMillis()
        // Example: presses at 10000 and 11500 ms differ by 1500, under 2000, so the activity
        // finishes; the first press compares against 0 and so always shows the toast.
        if (now - lastBackPress < 2000L) {
            // Second press within window — exit the app.
            (context as? Activity)?.finish()
        } else {
            lastBackPress = now
            Toast.makeText(
                context,
                language.t("Premi di nuovo Indietro per uscire", "Press Back again to exit"),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}

/** Navigates to a top-level destination, clearing the back stack. */
internal fun NavHostController.navigateRoot(route: String) {
    navigate(route) {
        // With inclusive set the stack is emptied before the route is added, leaving it as the
        // only entry.
        popUpTo(0) { inclusive = true }
        launchSingleTop = true
    }
}

/** Navigates to a bottom-nav destination; state is saved and restored only for the tab's own route. */
internal fun NavHostController.navigateTab(tab: Tab, route: String = tab.route) {
    navigate(route) {
        // Pop back to home, saving state only when opening the tab's default route.
        popUpTo("home") { saveState = route == tab.route }
        launchSingleTop = true
        // Example: navigateTab(Tab.Library) gives route == tab.route, so the tab's saved stack is
        // saved and restored; with a filtered route both flags are false and the screen opens
        // fresh.
        restoreState = route == tab.route
    }
}

// Detail/sub-screens slide in from the start and slide back out towards the end when popped.
private fun AnimatedContentTransitionScope<NavBackStackEntry>.pushIn(): EnterTransition =
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start, tween(320, easing = FastOutSlowInEasing)) { it / 3 } +
        fadeIn(animationSpec = tween(240))

/**
 * Mirrors pushIn: the slide ends a third of the container width away, e.g. 360 px for a 1080 px
 * container, and the 200 ms fade ends before the 280 ms slide; Start and End follow the layout
 * direction.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.pushOut(): ExitTransition =
    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End, tween(280, easing = FastOutSlowInEasing)) { it / 3 } +
        fadeOut(animationSpec = tween(200))

// ── Effects of SteamGamesApp ───────────────────────────────────────────

/** Loads the session's data once the Steam account is known but nothing has been loaded yet. */
private fun loadSession(signedIn: Boolean, viewModel: MainViewModel, state: UiState) {
    // Uses the state captured when the effect launched; a session already loaded is not refreshed
    // again here.
    if (signedIn && !state.hasLoadedSession) viewModel.refresh()
}

/** Keeps the current token in the session store, where the background notification check reads it. */
private suspend fun storeToken(context: Context, token: String?) {
    // A new SessionStore over the application context does the write; a null or blank token leaves
    // the stored one as it is.
    if (!token.isNullOrBlank()) SessionStore(context.applicationContext).saveToken(token)
}

/**
 * Opens the screen a deep link asks for, once, when a session is present and the app is past
 * its start and sign-in screens; until then the link waits.
 */
private fun routeChanged(
    deepLink: DeepLink?,
    currentRoute: String?,
    navController: NavHostController,
    onDeepLinkHandled: () -> Unit,
    token: String?,
) {
    // Any failed condition returns without calling onDeepLinkHandled, so the link stays pending
    // for the next rerun.
    if (deepLink == null || token.isNullOrBlank() || currentRoute == null || currentRoute in Routes.public) return
    when (deepLink) {
        is DeepLink.Game -> navController.navigate(Routes.game(deepLink.appId))
        // launchSingleTop keeps a second notifications entry from stacking on one already on top;
        // a game link always pushes.
        DeepLink.Notifications -> navController.navigate(Routes.NOTIFICATIONS) { launchSingleTop = true }
    }
    // Clearing the link changes the effect's key, so it reruns once and returns at the null check.
    onDeepLinkHandled()
}

/** Shows the current error as a snackbar, then clears it. */
private suspend fun showError(snackbarHostState: SnackbarHostState, viewModel: MainViewModel, state: UiState) {
    val message = state.error ?: return
    // The error is cleared only after the snackbar call returns; a restart that cancels this run
    // skips the clear.
    snackbarHostState.showSnackbar(UiMessage(message, isError = true))
    viewModel.clearError()
}

/** Shows the current operation message as a snackbar, then dismisses it. */
private suspend fun showOperationMessage(snackbarHostState: SnackbarHostState, viewModel: MainViewModel, state: UiState) {
    val message = state.operationMessage ?: return
    snackbarHostState.showSnackbar(UiMessage(message.body, message.title))
    // Dismissed only after the snackbar call returns; a restart on a new message cancels this run
    // first.
    viewModel.dismissOperationMessage()
}

/** A signed-in user on a tab with no Steam account loaded is sent to link one. */
private fun openTab(currentTab: Tab?, navController: NavHostController, state: UiState, token: String?) {
    // Example: a token is present, the session load has finished and account is still null on a
    // tab route, so connect opens; launchSingleTop prevents a repeat entry when the effect reruns.
    if (currentTab != null && !token.isNullOrBlank() && state.hasLoadedSession && state.account == null) {
        navController.navigate(Routes.CONNECT) { launchSingleTop = true }
    }
}

/** When the session ends, a screen that needs it gives way to the welcome screen. */
private fun syncRoute(token: String?, currentRoute: String?, navController: NavHostController) {
    // Splash is left to route the start itself, and a null route means nothing has been shown yet.
    if (currentRoute == null || currentRoute == Routes.SPLASH) return
    // Example: the token becomes blank while on home, which is not public, so the stack is cleared
    // and welcome becomes the only entry.
    if (token.isNullOrBlank() && currentRoute !in Routes.public) navController.navigateRoot(Routes.WELCOME)
}

// ── NavHost destinations: each runs its destination class with the entry it is showing ──

/** The back stack entry of the destination being composed; NavHost provides it as the ViewModelStoreOwner. */
@Composable
private fun currentEntry(): NavBackStackEntry = LocalViewModelStoreOwner.current as NavBackStackEntry

/**
 * Each destination object below is constructed anew on every recomposition and then run with this
 * AnimatedContentScope and the entry, either invoked directly or through with.
 */
@Composable
private fun AnimatedContentScope.splash(versionName: String, updateManager: AppUpdateManager, vm: MainViewModel, nav: NavHostController) =
    SplashDestination(versionName, updateManager, vm, nav)(this, currentEntry())

@Composable
private fun AnimatedContentScope.language(language: AppLanguage, vm: MainViewModel, nav: NavHostController) =
    LanguageRoute(language, vm, nav)(this, currentEntry())

/**
 * Content is resolved on the destination object that with brings into scope.
 */
@Composable
private fun AnimatedContentScope.welcome(nav: NavHostController) = with(WelcomeDestination(nav)) { Content(currentEntry()) }

@Composable
private fun AnimatedContentScope.login(state: UiState, nav: NavHostController, vm: MainViewModel) =
    with(LoginNavContent(state, nav, vm)) { invoke(currentEntry()) }

@Composable
private fun AnimatedContentScope.forgot(state: UiState, nav: NavHostController, vm: MainViewModel) =
    with(ForgotPasswordNavContent(state, nav, vm)) { invoke(currentEntry()) }

@Composable
private fun AnimatedContentScope.register(state: UiState, nav: NavHostController, vm: MainViewModel) =
    RegisterDestination(state, nav, vm)(this, currentEntry())

@Composable
private fun AnimatedContentScope.connect(state: UiState, vm: MainViewModel, nav: NavHostController) =
    ConnectSteamDestination(state, vm, nav)(this, currentEntry())

@Composable
private fun AnimatedContentScope.home(
    state: UiState, padding: PaddingValues, vm: MainViewModel, openGame: (Int) -> Unit, openLibrary: (LibraryFilter) -> Unit, nav: NavHostController,
) = AppNavHostHomeContent(state, padding, vm, openGame, openLibrary, nav)(this, currentEntry())

@Composable
private fun AnimatedContentScope.library(state: UiState, padding: PaddingValues, vm: MainViewModel, openGame: (Int) -> Unit) =
    AppNavHostLibraryContent(state, padding, vm, openGame)(this, currentEntry())

@Composable
private fun AnimatedContentScope.stats(
    state: UiState, padding: PaddingValues, openGame: (Int) -> Unit, openLibrary: (LibraryFilter) -> Unit, vm: MainViewModel,
) = AppNavHostStatsContent(state, padding, openGame, openLibrary, vm)(this, currentEntry())

@Composable
private fun AnimatedContentScope.discover(state: UiState, padding: PaddingValues, vm: MainViewModel, nav: NavHostController) =
    DiscoverRoute(state, padding, vm, nav)(this, currentEntry())

@Composable
private fun AnimatedContentScope.profile(
    state: UiState, padding: PaddingValues, versionName: String, vm: MainViewModel,
    requestNotificationPermission: () -> Unit, nav: NavHostController, openGame: (Int) -> Unit,
) = ProfileRoute(state, padding, versionName, vm, requestNotificationPermission, nav, openGame)(this, currentEntry())

@Composable
private fun AnimatedContentScope.achievements(vm: MainViewModel, nav: NavHostController, openGame: (Int) -> Unit) =
    with(NextAchievementsDestination(vm, nav, openGame)) { Content(currentEntry()) }

@Composable
private fun AnimatedContentScope.year(state: UiState, vm: MainViewModel, nav: NavHostController, openGame: (Int) -> Unit) =
    with(YearScreenDestination(state, vm, nav, openGame)) { Content(currentEntry()) }

@Composable
private fun AnimatedContentScope.compare(state: UiState, vm: MainViewModel, nav: NavHostController, openGame: (Int) -> Unit) =
    with(CompareDestination(state, vm, nav, openGame)) { Content(currentEntry()) }

@Composable
private fun AnimatedContentScope.game(state: UiState, vm: MainViewModel, nav: NavHostController) =
    with(GameDetailDestination(state, vm, nav)) { Content(currentEntry()) }

@Composable
private fun AnimatedContentScope.notifications(state: UiState, nav: NavHostController, vm: MainViewModel) =
    with(NotificationsNavContent(state, nav, vm)) { invoke(currentEntry()) }
