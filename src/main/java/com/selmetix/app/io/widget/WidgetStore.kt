package com.selmetix.app.io.widget

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

/**
 * Widget-owned storage in a dedicated prefs file (`brizze_widget`) with
 * `brizze.widget.`-prefixed keys.
 */
class WidgetStore(context: Context) {
    /**
     * Holds the application context, so a store built from any context does not keep that context
     * alive.
     */
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The cached brief, or null when none is stored or the stored body does not parse. */
    fun getCache(): Cached? {
        val body = preferences.getString(KEY_CACHE_BODY, null) ?: return null
        // A stored body that no longer parses counts as no cache; a missing fetch time reads as 0
        // and missing ids as "".
        val brief = runCatching { WidgetBrief.parse(body) }.getOrNull() ?: return null
        return Cached(
            brief = brief,
            fetchedAtMillis = preferences.getLong(KEY_CACHE_FETCHED_AT, 0L),
            idsKey = preferences.getString(KEY_CACHE_IDS, "").orEmpty(),
        )
    }

    fun saveCache(
        body: String,
        idsKey: String,
        fetchedAtMillis: Long,
    ) {
        // commit writes synchronously, so the new body, ids and cleared failure flag land together
        // before this returns.
        preferences
            .edit()
            .putString(KEY_CACHE_BODY, body)
            .putString(KEY_CACHE_IDS, idsKey)
            .putLong(KEY_CACHE_FETCHED_AT, fetchedAtMillis)
            // A successful fresh fetch clears a pending failure in the same commit.
            .putBoolean(KEY_FETCH_FAILED, false)
            .commit()
    }

    fun getSettingsJson(): String? = preferences.getString(KEY_SETTINGS, null)

    /**
     * Unparsable settings are logged and reported as null, like absent ones.
     */
    fun getSettings(): WidgetSettings? {
        val json = getSettingsJson() ?: return null
        return runCatching { WidgetSettings.parse(json) }
            .onFailure { Log.w("FavoritesWidget", "bad widget settings", it) }
            .getOrNull()
    }

    /** Stores the pushed settings JSON and resets the failure flag. */
    fun saveSettings(json: String) {
        // apply writes to disk asynchronously; reads in this process see the new values at once.
        preferences
            .edit()
            .putString(KEY_SETTINGS, json)
            .putBoolean(KEY_FETCH_FAILED, false)
            .apply()
    }

    /** Whether the last fetch failed. */
    val wasLastFetchFailed: Boolean
        get() = preferences.getBoolean(KEY_FETCH_FAILED, false)

    /** Written with a synchronous commit. */
    fun setLastFetchFailed(failed: Boolean) {
        // Synchronous so the flag is on disk before the caller continues.
        preferences.edit().putBoolean(KEY_FETCH_FAILED, failed).commit()
    }

    /**
     * One cached favorites brief with the time it was fetched; [idsKey]
     * identifies the favorites the brief was fetched for.
     */
    data class Cached(
        val brief: WidgetBrief,
        val fetchedAtMillis: Long,
        val idsKey: String,
    )

    companion object WidgetStoreCompanion {
        /**
         * Renaming the file or any key leaves values stored under the old names unread.
         */
        private const val PREFS_NAME = "brizze_widget"
        private const val KEY_SETTINGS = "brizze.widget.settings"
        private const val KEY_CACHE_BODY = "brizze.widget.cache.body"
        private const val KEY_CACHE_FETCHED_AT = "brizze.widget.cache.fetchedAt"
        private const val KEY_CACHE_IDS = "brizze.widget.cache.ids"
        private const val KEY_FETCH_FAILED = "brizze.widget.lastFetchFailed"
    }
}
