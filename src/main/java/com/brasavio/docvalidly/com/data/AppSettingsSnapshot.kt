/*
 * Serializable snapshot of three app settings, each taking its default when absent from decoded
 * input.
 */
package com.brasavio.docvalidly.com.data

import kotlinx.serialization.Serializable

@Serializable
data class AppSettingsSnapshot(
    val expiringSoonDays: Int = 30,
    val reminderTime: String = "morning",
    val autoLockInterval: String = "oneMinute",
)
