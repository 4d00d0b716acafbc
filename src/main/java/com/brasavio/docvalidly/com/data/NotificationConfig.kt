/*
 * Reminder settings keyed by document type; afterIssueDays defaults to empty when omitted.
 */
package com.brasavio.docvalidly.com.data

import kotlinx.serialization.Serializable

@Serializable
data class NotificationConfig(
    val documentTypeId: String,
    val reminderDays: List<Int>,
    val afterIssueDays: List<Int> = emptyList(),
)
