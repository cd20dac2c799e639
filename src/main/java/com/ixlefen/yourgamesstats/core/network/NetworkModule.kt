/*
 * Builds the app's networking from one lazily created OkHttp client and one Retrofit instance,
 * both aimed at the session store's default base URL. An interceptor adds a Bearer header from an
 * in-memory token, which a background coroutine keeps in step with the session store's token flow
 * and primeToken can set directly. Each API getter asks the shared Retrofit instance for a new
 * proxy. The notifications event stream reuses the main client but relaxes its timeouts, and close
 * stops the token collection.
 */
package com.ixlefen.yourgamesstats.core.network

import com.ixlefen.yourgamesstats.core.session.SessionStore
import com.ixlefen.yourgamesstats.data.remote.AiApi
import com.ixlefen.yourgamesstats.data.remote.AppUpdateApi
import com.ixlefen.yourgamesstats.data.remote.AuthApi
import com.ixlefen.yourgamesstats.data.remote.GamesApi
import com.ixlefen.yourgamesstats.data.remote.HealthApi
import com.ixlefen.yourgamesstats.data.remote.NotificationsApi
import com.ixlefen.yourgamesstats.data.remote.StatsApi
import com.ixlefen.yourgamesstats.data.remote.SteamApi
import com.ixlefen.yourgamesstats.data.remote.SubscriptionsApi
import com.ixlefen.yourgamesstats.data.remote.UserApi
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Builds the HTTP clients and Retrofit APIs used by the app.
 */
class NetworkModule(
    private val sessionStore: SessionStore
) {
    // In-memory copy of the access token, updated from sessionStore.token in the init block.
    private val cachedToken = AtomicReference<String?>(null)
    /**
     * Runs on Dispatchers.IO; cancelling it in close ends the token collection started below.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        scope.launch {
            // Every emission overwrites the cache, so a null emission makes later requests go out
            // without an Authorization header.
            sessionStore.token.collect { cachedToken.set(it) }
        }
    }

    /**
     * Unknown response fields are skipped, and coerceInputValues turns a null sent for a non-null
     * field that has a default into that default.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    private val okHttpClient: OkHttpClient by lazy {
        // HTTP logging is kept off.
        val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
        // The 35 s call timeout caps a whole call, while the connect, read and write timeouts each
        // limit one phase.
        OkHttpClient.Builder()
            .callTimeout(35, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val token = cachedToken.get()
                // The token is read on every request, so a new token applies to the next call
                // without rebuilding the client.
                val req = chain.request().newBuilder().apply {
                    if (!token.isNullOrBlank()) header("Authorization", "Bearer $token")
                }.build()
                chain.proceed(req)
            }
            .addInterceptor(logging)
            .build()
    }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(SessionStore.DEFAULT_BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
    }

    // The notifications stream has no call timeout and a long read timeout so the
    // connection stays open while it's idle between events.
    private val eventStreamClient: OkHttpClient by lazy {
        // newBuilder keeps the main client's interceptors, so the stream carries the same
        // Authorization header; a call timeout of 0 means no limit, and a stream silent for 5
        // minutes fails on read.
        okHttpClient.newBuilder()
            .callTimeout(0, TimeUnit.MILLISECONDS)
            .readTimeout(5, TimeUnit.MINUTES)
            .build()
    }

    /** Sets the cached token directly. */
    fun primeToken(token: String?) {
        // A later emission from the session store's token flow overwrites this value.
        cachedToken.set(token)
    }

    fun close() {
        // After this the cache no longer follows the session store and changes only through
        // primeToken.
        scope.cancel()
    }

    fun authApi(): AuthApi = retrofit.create(AuthApi::class.java)
    fun userApi(): UserApi = retrofit.create(UserApi::class.java)
    fun steamApi(): SteamApi = retrofit.create(SteamApi::class.java)
    fun gamesApi(): GamesApi = retrofit.create(GamesApi::class.java)
    fun statsApi(): StatsApi = retrofit.create(StatsApi::class.java)
    fun aiApi(): AiApi = retrofit.create(AiApi::class.java)
    fun subscriptionsApi(): SubscriptionsApi = retrofit.create(SubscriptionsApi::class.java)
    fun appUpdateApi(): AppUpdateApi = retrofit.create(AppUpdateApi::class.java)
    fun healthApi(): HealthApi = retrofit.create(HealthApi::class.java)
    fun notificationsApi(): NotificationsApi = retrofit.create(NotificationsApi::class.java)

    /**
     * Opens the server-sent-event stream for notifications. Unlike the other
     * endpoints this is consumed manually rather than via Retrofit.
     */
    fun notificationsEventsCall(): Call {
        // The path is joined to the base URL as plain text, so it relies on that URL ending with a
        // slash.
        val request = Request.Builder()
            .url(SessionStore.DEFAULT_BASE_URL + "notifications/events")
            .header("Accept", "text/event-stream")
            .build()
        // The call is only created here; the caller must execute or enqueue it.
        return eventStreamClient.newCall(request)
    }
}
