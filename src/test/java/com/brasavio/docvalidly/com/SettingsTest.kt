package com.brasavio.docvalidly.com

import android.app.AlarmManager
import android.app.KeyguardManager
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowSystemClock

/** Each setting changes what it drives. */
class SettingsTest : AppTest() {
    @Test
    fun languageThresholdAndReminderTimeTakeEffect() {
        loaded()
        add("Alpha", 40)
        show(R.string.status_valid)
        click(R.string.tab_settings)
        click(R.string.language_zh_hant)
        input(R.string.expiring_soon_threshold, "60")
        click(R.string.reminder_time_evening)
        val alarms = shadowOf(rule.activity.getSystemService(AlarmManager::class.java))
        val hours = { alarms.scheduledAlarms.map { Instant.ofEpochMilli(it.triggerAtMs).atZone(ZoneId.systemDefault()).hour } }
        waitFor { hours() == listOf(19) }
        click(R.string.tab_documents)
        show(R.string.status_soon)
        rule.onNodeWithText("護照").assertExists()
    }
}

/** The app lock on a device with a secure lock screen. */
class LockTest : AppTest() {
    init {
        val keyguard = ApplicationProvider.getApplicationContext<DocValidlyApp>().getSystemService(KeyguardManager::class.java)
        shadowOf(keyguard).setIsDeviceSecure(true)
    }

    private fun unlock() {
        show(R.string.lock_subtitle)
        click(R.string.unlock)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        show(R.string.tab_documents)
    }

    private fun awayFor(seconds: Long) = rule.activityRule.scenario.run {
        moveToState(Lifecycle.State.CREATED)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
        moveToState(Lifecycle.State.RESUMED)
    }

    @Test
    fun lockedAtStartUnlockedByThePromptAndLockNowLocks() {
        unlock()
        click(R.string.tab_settings)
        click(R.string.lock_now)
        show(R.string.lock_subtitle)
    }

    @Test
    fun returnAfterTheIntervalLocks() {
        unlock()
        awayFor(30)
        show(R.string.tab_documents)
        awayFor(61)
        show(R.string.lock_subtitle)
    }

    @Test
    fun failedPromptKeepsItLocked() {
        click(R.string.unlock)
        ShadowBiometricPrompt.failCurrentSessionOnce()
        ShadowBiometricPrompt.cancelCurrentSession()
        show(R.string.lock_subtitle)
    }
}
