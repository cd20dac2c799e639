// Stand-in for the app's backend (the real service can't be had here): a small in-process server on
// the JDK's HttpServer that keeps its state in memory and computes every answer from it and from
// the Steam data in steam-data.json. The start and the tests run it on a port of this machine.
package com.ixlefen.yourgamesstats.stubs

import com.ixlefen.yourgamesstats.data.model.AchievementDto
import com.ixlefen.yourgamesstats.data.model.AppUpdateDto
import com.ixlefen.yourgamesstats.data.model.AuthRequest
import com.ixlefen.yourgamesstats.data.model.AuthResponse
import com.ixlefen.yourgamesstats.data.model.ChangePasswordRequest
import com.ixlefen.yourgamesstats.data.model.ChangePasswordResponse
import com.ixlefen.yourgamesstats.data.model.CheckoutDto
import com.ixlefen.yourgamesstats.data.model.ConnectSteamRequest
import com.ixlefen.yourgamesstats.data.model.DeleteAccountRequest
import com.ixlefen.yourgamesstats.data.model.DeleteAccountResponse
import com.ixlefen.yourgamesstats.data.model.DisconnectResponse
import com.ixlefen.yourgamesstats.data.model.ForgotPasswordRequest
import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.data.model.GameStatusRequest
import com.ixlefen.yourgamesstats.data.model.GameStatusResponse
import com.ixlefen.yourgamesstats.data.model.HealthDto
import com.ixlefen.yourgamesstats.data.model.MessageDto
import com.ixlefen.yourgamesstats.data.model.NotificationPrefsDto
import com.ixlefen.yourgamesstats.data.model.NotificationSimulationDto
import com.ixlefen.yourgamesstats.data.model.RegisterResponse
import com.ixlefen.yourgamesstats.data.model.RemoteNotificationDto
import com.ixlefen.yourgamesstats.data.model.SubscriptionDto
import com.ixlefen.yourgamesstats.data.model.SyncCheckDto
import com.ixlefen.yourgamesstats.data.model.SyncJobDto
import com.ixlefen.yourgamesstats.data.model.UpdatePresenceRequest
import com.ixlefen.yourgamesstats.data.model.UserDto
import com.ixlefen.yourgamesstats.data.model.UserPresenceDto
import com.ixlefen.yourgamesstats.data.model.UserSettingsDto
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer

class BackendStandIn(val data: SteamData = SteamData.load(), port: Int = 0) {

    /** One account and everything the server keeps for it. */
    class User(val id: String, val email: String, var password: String, var verified: Boolean) {
        var steamId: String? = null
        var lastSyncAt: String? = null
        var latestJob: SyncJobDto? = null
        val games = ConcurrentHashMap<Int, GameDto>()
        /** Achievement lists stored per game; a game missing here has not been read yet. */
        val achievements = ConcurrentHashMap<Int, List<AchievementDto>>()
        /** Null until the app saves a first setting. */
        var settings: UserSettingsDto? = null
        var presence = UserPresenceDto()
        val notifications = CopyOnWriteArrayList<RemoteNotificationDto>()
        val streams = CopyOnWriteArrayList<LinkedBlockingQueue<RemoteNotificationDto>>()
    }

    internal val json = Json { encodeDefaults = true; ignoreUnknownKeys = true }
    val users = ConcurrentHashMap<String, User>()
    private val tokens = ConcurrentHashMap<String, User>()

    /** Billing answers unpaid for everyone: only test code adds emails here. */
    val paidUsers: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** When set, a new account must confirm its email before it can sign in. */
    @Volatile var requireEmailVerification = false

    /** The latest Android build; the installed one by default. */
    @Volatile var latestVersion = AppUpdateDto(versionCode = 1, versionName = "0.1.0")
    @Volatile var apk: ByteArray = ByteArray(0)

    private var boundPort = port
    private var server: HttpServer? = null

    val baseUrl: String get() = "http://127.0.0.1:$boundPort/"

    /** Starts listening; after a stop it comes back on the same port with the same state. */
    fun start(): BackendStandIn = apply {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), boundPort), 0).apply {
            executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
            createContext("/") { exchange -> handle(exchange) }
            start()
        }
        boundPort = server!!.address.port
    }

    fun stop() {
        users.values.forEach { it.streams.clear() }
        server?.stop(0)
        server = null
    }

    /** Whoever holds this bearer token, for test set-up. */
    fun userOf(token: String): User? = tokens[token]

    // ── HTTP plumbing ────────────────────────────────────────────────────────

    private class HttpError(val code: Int, message: String) : Exception(message)

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path.trim('/').split('/').filter { it.isNotEmpty() }
            route(exchange, exchange.requestMethod, path)
        } catch (e: HttpError) {
            send(exchange, e.code, json.encodeToString(MessageDto.serializer(), MessageDto(e.message.orEmpty())))
        } catch (e: Exception) {
            val code = when (e) { is NoSuchElementException -> 404; is IllegalStateException -> 409; else -> 500 }
            send(exchange, code, json.encodeToString(MessageDto.serializer(), MessageDto(e.message ?: "error")))
        }
    }

    private fun send(exchange: HttpExchange, code: Int, body: String, type: String = "application/json") {
        val bytes = body.toByteArray()
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) } else exchange.close()
    }

    private fun <T> reply(exchange: HttpExchange, serializer: KSerializer<T>, value: T) =
        send(exchange, 200, json.encodeToString(serializer, value))

    private inline fun <reified T> HttpExchange.ok(value: T) = reply(this, serializer(), value)

    private inline fun <reified T> HttpExchange.body(): T =
        json.decodeFromString(serializer<T>(), requestBody.bufferedReader().readText().ifBlank { "{}" })

    private fun HttpExchange.user(): User {
        val token = requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        return token?.let { tokens[it] } ?: throw HttpError(401, "Sign in again.")
    }

    private fun issueToken(user: User): String = UUID.randomUUID().toString().also { tokens[it] = user }

    private fun route(ex: HttpExchange, method: String, p: List<String>) {
        val route = "$method ${p.joinToString("/")}"
        when {
            route == "GET health" -> ex.ok(HealthDto("up", "up", now()))
            route == "GET app/version" -> ex.ok(latestVersion.copy(apkUrl = "app/apk".takeIf { apk.isNotEmpty() }))
            route == "GET app/apk" -> {
                ex.responseHeaders.set("Content-Type", "application/vnd.android.package-archive")
                ex.sendResponseHeaders(200, apk.size.toLong())
                ex.responseBody.use { it.write(apk) }
            }
            p.firstOrNull() == "auth" -> auth(ex, route)
            else -> signedIn(ex, ex.user(), method, p, route)
        }
    }

    // ── auth ─────────────────────────────────────────────────────────────────

    private fun auth(ex: HttpExchange, route: String) {
        when (route) {
            "POST auth/register" -> {
                val req = ex.body<AuthRequest>()
                val email = req.email.trim().lowercase()
                if (!email.contains('@')) throw HttpError(400, "Enter a valid email address.")
                if (req.password.length < 8) throw HttpError(400, "The password needs at least 8 characters.")
                if (users.containsKey(email)) throw HttpError(409, "An account with this email already exists.")
                val user = User(UUID.randomUUID().toString(), email, req.password, verified = !requireEmailVerification)
                users[email] = user
                if (user.verified) ex.ok(RegisterResponse(issueToken(user), UserDto(user.id, email)))
                else ex.ok(RegisterResponse(null, null, "Ti abbiamo inviato un link a $email: confermalo e poi accedi."))
            }
            "POST auth/login" -> {
                val req = ex.body<AuthRequest>()
                val user = users[req.email.trim().lowercase()]?.takeIf { it.password == req.password }
                    ?: throw HttpError(401, "Wrong email or password.")
                if (!user.verified) throw HttpError(403, "Confirm your email first.")
                ex.ok(AuthResponse(issueToken(user), UserDto(user.id, user.email)))
            }
            "POST auth/forgot-password" -> {
                val email = ex.body<ForgotPasswordRequest>().email
                // The same answer whether or not the address has an account.
                ex.ok(MessageDto("If $email has an account, a reset link is on its way."))
            }
            "POST auth/change-password" -> {
                val user = ex.user()
                val req = ex.body<ChangePasswordRequest>()
                if (req.currentPassword != user.password) throw HttpError(403, "The current password is wrong.")
                if (req.newPassword.length < 8) throw HttpError(400, "The password needs at least 8 characters.")
                user.password = req.newPassword
                // Every other session ends.
                tokens.entries.removeIf { it.value === user }
                ex.ok(ChangePasswordResponse(issueToken(user), "Password updated."))
            }
            "POST auth/delete-account" -> {
                val user = ex.user()
                if (ex.body<DeleteAccountRequest>().password != user.password) throw HttpError(403, "Wrong password.")
                users.remove(user.email)
                tokens.entries.removeIf { it.value === user }
                ex.ok(DeleteAccountResponse(deleted = true))
            }
            else -> throw HttpError(404, "No route $route")
        }
    }

    // ── everything behind the token ─────────────────────────────────────────

    private fun signedIn(ex: HttpExchange, user: User, method: String, p: List<String>, route: String) {
        val steam = SteamStandIn(this, user)
        when {
            route == "GET user/settings" -> ex.ok(user.settings ?: throw HttpError(404, "No settings saved yet."))
            route == "POST user/settings" -> ex.ok(mergeSettings(user, ex.body<JsonObject>()))
            route == "GET user/presence" -> ex.ok(user.presence)
            route == "POST user/presence" -> {
                val req = ex.body<UpdatePresenceRequest>()
                user.presence = UserPresenceDto(req.status, req.statusText, req.currentGameName, now(), online = req.status != "offline")
                ex.ok(user.presence)
            }
            route == "POST user/presence/heartbeat" -> {
                user.presence = user.presence.copy(lastSeenAt = now(), online = user.presence.status != "offline")
                ex.ok(user.presence)
            }
            route == "GET steam/account" -> ex.ok(steam.account() ?: throw HttpError(404, "No Steam profile linked."))
            route == "POST steam/connect" -> ex.ok(steam.connect(ex.body<ConnectSteamRequest>().steamIdentifier))
            route == "DELETE steam/account" -> {
                user.steamId = null; user.lastSyncAt = null; user.latestJob = null
                user.games.clear(); user.achievements.clear()
                ex.ok(DisconnectResponse(disconnected = true))
            }
            route == "POST steam/sync" -> ex.ok(steam.sync())
            route == "POST steam/sync/check" ->
                ex.ok(SyncCheckDto(queued = false, reason = "", lastSyncAt = user.lastSyncAt, latestJob = user.latestJob))
            method == "POST" && p.size == 3 && p[1] == "sync-achievements" -> ex.ok(steam.syncAchievements(p[2].toInt()))
            route == "GET steam/games" -> ex.ok(steam.library())
            route == "GET steam/games/recently-played" -> ex.ok(steam.library().filter { it.playtime2WeeksMinutes > 0 }.sortedByDescending { it.playtime2WeeksMinutes })
            method == "GET" && p.size == 3 && p[1] == "games" -> ex.ok(steam.game(p[2].toInt()))
            method == "GET" && p.size == 4 && p[1] == "games" && p[3] == "achievements" -> ex.ok(user.achievements[p[2].toInt()].orEmpty())
            method == "PUT" && p.size == 4 && p[1] == "games" && p[3] == "status" -> {
                val appId = p[2].toInt()
                val status = ex.body<GameStatusRequest>().status
                if (status != null && status !in STATUSES) throw HttpError(400, "Unknown status $status.")
                val game = user.games[appId] ?: throw HttpError(404, "Game not in your library.")
                user.games[appId] = game.copy(status = status)
                ex.ok(GameStatusResponse(appId, status))
            }
            route == "GET steam/stats/summary" -> ex.ok(steam.summary())
            route == "GET steam/stats/top-games" -> ex.ok(steam.library().filter { it.playtimeForeverMinutes > 0 }.sortedByDescending { it.playtimeForeverMinutes }.take(10))
            route == "GET steam/stats/backlog" -> ex.ok(steam.library().filter { it.playtimeForeverMinutes == 0 })
            route == "GET steam/stats/year" -> ex.ok(steam.yearReview())
            route == "GET steam/achievements/next" -> {
                val limit = ex.requestURI.query?.split('&')?.firstOrNull { it.startsWith("limit=") }?.substringAfter('=')?.toIntOrNull() ?: 60
                ex.ok(steam.nextAchievements(limit))
            }
            route == "GET steam/friends/leaderboard" -> ex.ok(steam.friendsLeaderboard())
            method == "GET" && p.size == 4 && p[1] == "friends" && p[3] == "compare" -> ex.ok(steam.compare(p[2]))
            route == "GET subscriptions/me" -> ex.ok(subscription(user))
            route == "POST subscriptions/checkout" ->
                ex.ok(CheckoutDto(premium = user.email in paidUsers, checkoutMode = "sandbox", message = "Sandbox checkout: no payment is taken."))
            route == "POST subscriptions/sandbox/confirm" -> ex.ok(subscription(user))
            p.firstOrNull() == "ai" -> {
                if (user.email !in paidUsers) throw HttpError(402, "AI Scout is part of Premium.")
                val ai = AiStandIn(data, steam.library())
                when (route) {
                    "GET ai/scout" -> ex.ok(ai.scout(data.profile(user.steamId.orEmpty())?.wishlist.orEmpty()))
                    "GET ai/recommendations" -> ex.ok(ai.recommendations())
                    "GET ai/deals" -> ex.ok(ai.deals())
                    "POST ai/store-search" -> ex.ok(ai.search(ex.body<JsonObject>()["prompt"]?.jsonPrimitive?.contentOrNull.orEmpty()))
                    else -> throw HttpError(404, "No route $route")
                }
            }
            route == "GET notifications" -> ex.ok(user.notifications.sortedByDescending { it.createdAt })
            route == "POST notifications/mark-read" -> {
                user.notifications.replaceAll { it.copy(read = true) }
                send(ex, 200, "{}")
            }
            route == "DELETE notifications" -> {
                user.notifications.clear()
                send(ex, 200, "{}")
            }
            route == "POST notifications/simulate" -> {
                val created = NotificationsStandIn(steam).simulate()
                created.forEach { push(user, it) }
                ex.ok(NotificationSimulationDto(ok = true, count = created.size, notifications = created))
            }
            route == "GET notifications/events" -> stream(ex, user)
            else -> throw HttpError(404, "No route $route")
        }
    }

    private fun subscription(user: User): SubscriptionDto {
        val paid = user.email in paidUsers
        return SubscriptionDto(premium = paid, status = if (paid) "active" else "inactive", provider = "sandbox")
    }

    /** Merges the keys sent into the stored settings; unknown keys are ignored. */
    private fun mergeSettings(user: User, patch: JsonObject): UserSettingsDto {
        var s = user.settings ?: UserSettingsDto()
        var n: NotificationPrefsDto = s.notifications
        patch.forEach { (key, value) ->
            val text = value.jsonPrimitive.contentOrNull
            val flag = value.jsonPrimitive.booleanOrNull
            when (key) {
                "language" -> if (text == "it" || text == "en") s = s.copy(language = text)
                "dateFormat" -> if (text in listOf("smart", "short", "iso")) s = s.copy(dateFormat = text!!)
                "notifyNewGames" -> flag?.let { n = n.copy(newGames = it) }
                "notifyFirstPlayed" -> flag?.let { n = n.copy(firstPlayed = it) }
                "notifyAchievements" -> flag?.let { n = n.copy(achievements = it) }
                "notifySystem" -> flag?.let { n = n.copy(system = it) }
                "notifyWishlist" -> flag?.let { n = n.copy(wishlist = it) }
            }
        }
        return s.copy(notifications = n).also { user.settings = it }
    }

    /** Stores a notification for the user and hands it to every open event stream. */
    fun push(user: User, notification: RemoteNotificationDto) {
        user.notifications.add(notification)
        user.streams.forEach { it.offer(notification) }
    }

    /** Server-sent events: one data line per notification, a comment line as heartbeat. */
    private fun stream(ex: HttpExchange, user: User) {
        val queue = LinkedBlockingQueue<RemoteNotificationDto>()
        user.streams.add(queue)
        ex.responseHeaders.set("Content-Type", "text/event-stream")
        ex.sendResponseHeaders(200, 0)
        try {
            ex.responseBody.use { out ->
                out.write(": connected\n\n".toByteArray()); out.flush()
                while (queue in user.streams) {
                    val next = queue.poll(15, TimeUnit.SECONDS)
                    val line = if (next == null) ": keep-alive\n\n"
                    else "data: ${json.encodeToString(RemoteNotificationDto.serializer(), next)}\n\n"
                    out.write(line.toByteArray()); out.flush()
                }
            }
        } catch (_: Exception) {
            // The client went away.
        } finally {
            user.streams.remove(queue)
        }
    }

    companion object {
        val STATUSES = setOf("playing", "planned", "finished", "abandoned")
        fun now(): String = Instant.now().toString()
    }
}
