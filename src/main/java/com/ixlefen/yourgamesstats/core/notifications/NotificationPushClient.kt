package com.ixlefen.yourgamesstats.core.notifications

import com.ixlefen.yourgamesstats.data.model.RemoteNotificationDto
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.decodeFromString
import okhttp3.Call

/**
 * Canale push SSE: legge gli eventi inviati dal server e, se la connessione
 * cade, si riconnette da solo.
 */
class NotificationPushClient(
    private val callFactory: () -> Call,
) {
    /**
     * Extra server fields do not break decoding. Nulls or unknown values fall back to a property's
     * default where one exists.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    /**
     * This never returns normally. runCatching also swallows cancellation, but the following delay
     * rethrows it, and that ends the loop.
     */
    suspend fun listen(onEvent: suspend (RemoteNotificationDto) -> Unit) = withContext(Dispatchers.IO) {
        while (true) {
            var cancelOnStop: Job? = null
            runCatching {
                val call = callFactory()
                // Cancelling the collector cancels the call, which also ends a read that waits on
                // an idle stream.
                cancelOnStop = launch(start = CoroutineStart.UNDISPATCHED) {
                    try { awaitCancellation() } finally { call.cancel() }
                }
                call.execute().use { response ->
                    if (!response.isSuccessful) {
                        // Together with the outer pause, a rejected request waits seven seconds
                        // before retrying.
                        delay(4_000)
                        return@use
                    }
                    val source = response.body?.source() ?: return@use
                    var data: String? = null
                    while (!source.exhausted()) {
                        val line = source.readUtf8Line() ?: break
                        when {
                            // Only the last data line before a blank line is kept.
                            line.startsWith("data:") -> data = line.removePrefix("data:").trim()
                            line.isBlank() -> {
                                val payload = data
                                if (payload != null && payload.isNotBlank()) {
                                    // A payload that fails to decode drops the connection, and the
                                    // loop reconnects.
                                    val event = json.decodeFromString<RemoteNotificationDto>(payload)
                                    onEvent(event)
                                    data = null
                                }
                            }
                            // le altre righe sono ignorate
                        }
                    }
                }
            }
            cancelOnStop?.cancel()
            // Connessione chiusa o fallita: riprova dopo una pausa.
            delay(3_000)
        }
    }
}
