/*
 * Reads and writes a few user settings in one private SharedPreferences file, falling back to
 * fixed defaults when a key is absent. It also turns stored strings into numbers, mapping reminder
 * time to an hour of day and auto-lock to seconds, with unrecognized values mapped to the
 * default's number. snapshot and applySnapshot move the soon-days, reminder and auto-lock
 * settings, but not language, to and from an AppSettingsSnapshot.
 */
package com.brasavio.docvalidly.com.data

import android.content.Context
import android.content.SharedPreferences

/** Tiny plaintext preferences (language + expiry thresholds + reminder time + auto-lock). */
object AppPreferences {

    /**
     * Every accessor opens this one file name, so all keys share a single store.
     */
    private const val PREFS = "docvalidly_prefs"
    private const val KEY_LANGUAGE = "language"
    private const val KEY_SOON = "expiringSoonDays"
    private const val KEY_REMINDER_TIME = "reminderTime"
    private const val KEY_AUTO_LOCK = "autoLockInterval"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * getString is typed as nullable, so the elvis operator repeats the default to produce a
     * non-null String.
     */
    fun language(context: Context): String =
        prefs(context).getString(KEY_LANGUAGE, "en") ?: "en"

    fun setLanguage(context: Context, language: String) {
        prefs(context).edit().putString(KEY_LANGUAGE, language).apply()
    }

    // ── Expiry thresholds ────────────────────────────────────────────────
    fun soonDays(context: Context): Int =
        prefs(context).getInt(KEY_SOON, 30)

    fun setSoonDays(context: Context, days: Int) {
        prefs(context).edit().putInt(KEY_SOON, days).apply()
    }

    // ── Reminder time ────────────────────────────────────────────────────
    fun reminderTime(context: Context): String =
        prefs(context).getString(KEY_REMINDER_TIME, "morning") ?: "morning"

    fun setReminderTime(context: Context, value: String) {
        prefs(context).edit().putString(KEY_REMINDER_TIME, value).apply()
    }

    /**
     * Unrecognized values fall back to 9, the same hour as "morning"; for example, a stored
     * "night" yields 9.
     */
    fun reminderHour(context: Context): Int = when (reminderTime(context)) {
        "morning" -> 9
        "afternoon" -> 14
        "evening" -> 19
        else -> 9
    }

    // ── Auto-lock ────────────────────────────────────────────────────────
    fun autoLock(context: Context): String =
        prefs(context).getString(KEY_AUTO_LOCK, "oneMinute") ?: "oneMinute"

    fun setAutoLock(context: Context, value: String) {
        prefs(context).edit().putString(KEY_AUTO_LOCK, value).apply()
    }

    /** Auto-lock timeout in seconds (0 = lock immediately). */
    fun autoLockSeconds(context: Context): Long = when (autoLock(context)) {
        "immediate" -> 0L
        "thirtySeconds" -> 30L
        "fiveMinutes" -> 300L
        else -> 60L // oneMinute
    }

    // ── Settings snapshot ────────────────────────────────────────────────
    fun snapshot(context: Context): AppSettingsSnapshot =
        AppSettingsSnapshot(
            expiringSoonDays = soonDays(context),
            reminderTime = reminderTime(context),
            autoLockInterval = autoLock(context),
        )

    /**
     * Each setter runs its own edit with apply, so these are three separate asynchronous writes
     * rather than one atomic update.
     */
    fun applySnapshot(context: Context, snapshot: AppSettingsSnapshot) {
        setSoonDays(context, snapshot.expiringSoonDays)
        setReminderTime(context, snapshot.reminderTime)
        setAutoLock(context, snapshot.autoLockInterval)
    }

    /**
     * This is an exact string match, so a stored "zh" or any other variant returns false.
     */
    fun isZh(context: Context): Boolean = language(context) == "zh-Hant"
}
