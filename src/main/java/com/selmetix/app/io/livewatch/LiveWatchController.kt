package com.selmetix.app.io.livewatch

import android.content.Context

class LiveWatchController(private val context: Context) {
    enum class LiveWatchAction { START, UPDATE }

    fun render(payload: LiveWatchPayload, action: LiveWatchAction): Boolean = TODO()

    fun activeSpotId(): String? = TODO()

    fun currentSpotId(): String? = TODO()

    fun stop(): Unit = TODO()

    fun stopWatch(spotId: String): Unit = TODO()

    fun areEnabled(): Boolean = TODO()
}
