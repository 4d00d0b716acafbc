/*
 * Parses loose date strings and picks up to three reminder days before expiry, trying custom
 * rules, then type config, then type defaults, then a fixed list.
 */
package com.brasavio.docvalidly.com.data

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

fun parseFlexibleDate(value: String?): LocalDate? {
    if (value.isNullOrBlank()) return null
    return try {
        // A full ISO instant becomes the local date in the system time zone.
        Instant.parse(value).atZone(ZoneId.systemDefault()).toLocalDate()
    } catch (_: Exception) {
        try {
            // Otherwise only the first ten trimmed characters are parsed as an ISO date.
            LocalDate.parse(value.trim().take(10))
        } catch (_: Exception) {
            null
        }
    }
}

fun Document.resolvedAdvanceDays(
    configs: Map<String, NotificationConfig>,
    types: List<DocumentTypeDefinition>,
): List<Int> {
    // Non-null custom rules always win, even if filtering empties them; e.g. days 7, 30, 7, 14, 1
    // give 30, 14, 7.
    customReminders?.let { rules ->
        return rules
            .filter { it.mode == "daysBeforeExpiry" && it.daysBeforeExpiry > 0 }
            .map { it.daysBeforeExpiry }
            .distinct()
            .sortedDescending()
            .take(3)
    }
    configs[documentTypeId]?.reminderDays
        ?.filter { it > 0 }
        ?.distinct()
        ?.sortedDescending()
        ?.take(3)
        ?.let { if (it.isNotEmpty()) return it }
    types.find { it.id == documentTypeId }?.defaultReminderDays?.let { return it }
    return listOf(30, 14, 7)
}
