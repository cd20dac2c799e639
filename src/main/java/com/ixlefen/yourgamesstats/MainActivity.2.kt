package com.ixlefen.yourgamesstats

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.BackHandler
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.ixlefen.yourgamesstats.core.update.AppUpdateManager
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.localLanguage
import com.ixlefen.yourgamesstats.ui.navigation.Routes
import com.ixlefen.yourgamesstats.ui.navigation.Tab
import com.ixlefen.yourgamesstats.ui.screens.LibraryFilter
import com.ixlefen.yourgamesstats.ui.theme.AppColors

@androidx.compose.runtime.Composable
fun SteamGamesApp(factory: SimpleViewModelFactory<MainViewModel>, updateManager: AppUpdateManager, versionName: String, requestNotificationPermission: () -> Unit, deepLink: DeepLink?, onDeepLinkHandled: () -> Unit) {
    val navController = rememberNavController()
    val context = LocalContext.current
    val viewModel: MainViewModel = viewModel(factory = factory)
    val state by viewModel.state.collectAsState()
    val token by viewModel.token.collectAsState()
    val languageCode by viewModel.language.collectAsState()
    val language = AppLanguage.from(languageCode)
    val snackbarHostState = remember { SnackbarHostState() }
    val entry by navController.currentBackStackEntryAsState()
    val currentRoute = entry?.destination?.route
    val currentTab = Tab.fromRoute(currentRoute)

    CompositionLocalProvider(localLanguage provides language) {
        val signedIn = state.account != null

        LaunchedEffect(token, signedIn) {
            notifySessionToken(signedIn, requestNotificationPermission, token)
        }

        // Notify the view model each time the app is resumed.
        LifecycleResumeEffect(Unit) {
            viewModel.onAppForeground()
            // Required by LifecycleResumeEffect. Nothing is undone on pause.
            onPauseOrDispose { }
        }

        LaunchedEffect(state.hasLoadedSession, signedIn) {
            loadSession(signedIn, viewModel, state)
        }
        LaunchedEffect(token) {
            storeToken(context, token)
        }
        // Keyed on route and token as well as the link, so it runs again whenever any of the three
        // changes.
        LaunchedEffect(deepLink, currentRoute, token) {
            routeChanged(deepLink, currentRoute, navController, onDeepLinkHandled, token)
        }
        // Restarts only when the value changes, so an identical error shows again only after it
        // has changed in between.
        LaunchedEffect(state.error) {
            showError(snackbarHostState, viewModel, state)
        }
        // Same rule as errors: an unchanged message does not show a second time.
        LaunchedEffect(state.operationMessage) {
            showOperationMessage(snackbarHostState, viewModel, state)
        }
        // Runs again when the session finishes loading, the account changes or the tab changes.
        LaunchedEffect(state.hasLoadedSession, state.account, currentTab) {
            openTab(currentTab, navController, state, token)
        }
        // Runs on every route change, and on token changes.
        LaunchedEffect(token, currentRoute) {
            syncRoute(token, currentRoute, navController)
        }

        Scaffold(
            bottomBar = {
                AppBottomBar(
                    currentTab = currentTab,
                    onTabSelected = { tab -> navController.navigateTab(tab) }
                )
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
                // Drawn after the NavHost so it sits on top. Scaffold padding keeps it above the
                // bottom bar.
                SnackbarHost(
                    hostState = snackbarHostState,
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
    // Pushes onto the current stack, so Back returns to the screen that opened the game.
    val openGame: (Int) -> Unit = { appId -> navController.navigate(Routes.game(appId)) }
    // Goes through navigateTab, so the Library tab is selected and its back stack stays rooted at
    // home.
    val openLibrary: (LibraryFilter) -> Unit = { filter ->
        navController.navigateTab(Tab.Library, Routes.library(filter))
    }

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
        // The email defaults to an empty string, so a plain "login" route also matches this
        // destination.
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
        // The filter is nullable with a null default, so plain "library" matches and carries no
        // filter.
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
        // appId is parsed as an Int, so Routes.game must put an integer in the path.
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
@androidx.compose.runtime.Composable
internal fun DoubleBackToExit() {
    val context = LocalContext.current
    val language = localLanguage.current
    var lastBackPress by remember { mutableLongStateOf(0L) }

    BackHandler(enabled = false) {
        val now = System.currentTimeMillis()
        // lastBackPress starts at 0, so the first press is always outside the window. Presses at
        // t=10 000 and t=11 500 differ by 1500 ms and exit; at t=12 100 they differ by 2100 ms and
        // only show the toast again.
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
        // Pops the whole back stack, including the start entry, so Back from the new root leaves
        // the app instead of returning to splash or sign-in screens.
        popUpTo(0) { inclusive = true }
        launchSingleTop = true
    }
}

/** Navigates to a bottom-nav destination; state is saved and restored only for the tab's own route. */
private fun NavHostController.navigateTab(tab: Tab, route: String = tab.route) {
    navigate(route) {
        // Pop back to home, saving state only when opening the tab's default route.
        popUpTo("home") { saveState = route == tab.route }
        launchSingleTop = true
        // Restores saved state only for the tab's own route, matching the saveState rule above.
        restoreState = route == tab.route
    }
}

// Detail/sub-screens slide in from the start and slide back out towards the end when popped.
private fun AnimatedContentTransitionScope<NavBackStackEntry>.pushIn(): EnterTransition =
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start, tween(320, easing = FastOutSlowInEasing)) { it / 3 } +
        fadeIn(animationSpec = tween(240))

/**
 * The slide covers one third of the container width, so a 1080 px wide screen moves 360 px,
 * mirroring pushIn.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.pushOut(): ExitTransition =
    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End, tween(280, easing = FastOutSlowInEasing)) { it / 3 } +
        fadeOut(animationSpec = tween(200))
