package com.brasavio.docvalidly.com.data

import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.UUID

import kotlinx.serialization.Serializable

/**
 * Document entity.
 */
@Serializable
data class Document(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val owner: String = "",
    val documentTypeId: String,
    val creditCardBrand: String? = null,
    val creditCardBrandOther: String = "",
    val documentNumber: String,
    /** Optional; may be null. */
    val issueDate: String? = null,
    val expiryDate: String,
    val notes: String = "",
    val createdAt: String = Instant.now().toString(),
    val updatedAt: String = Instant.now().toString(),
    /** Optional per-document reminder override. */
    val customReminders: List<DocumentReminder>? = null,
    val customAfterIssueDays: List<Int>? = null,
    val isArchived: Boolean = false,
    val archivedAt: String? = null,
    val customFieldValues: Map<String, String> = emptyMap()
) {
    /** Falls back to today when the expiry date cannot be parsed. */
    fun expiryLocalDate(): LocalDate {
        // An unparseable expiry therefore yields zero days left, so the document is neither
        // expired nor past any threshold of zero or more, and counts as expiring soon.
        return parseFlexibleDate(expiryDate) ?: LocalDate.now()
    }

    /**
     * Counts calendar days from today to expiry: expiry three days ahead gives 3, yesterday gives
     * -1.
     */
    fun daysUntilExpiry(today: LocalDate = LocalDate.now()): Long =
        ChronoUnit.DAYS.between(today, expiryLocalDate())

    /**
     * The expiry day itself gives 0, so it is not yet expired.
     */
    fun isExpired(today: LocalDate = LocalDate.now()): Boolean =
        daysUntilExpiry(today) < 0

    /**
     * Returns true if the document is expiring within the threshold but not yet
     * expired (boundary is calendar-date based, not 24hr).
     */
    fun isExpiringSoon(threshold: Int, today: LocalDate = LocalDate.now()): Boolean =
        !isExpired(today) && daysUntilExpiry(today) <= threshold

    fun trimmedOwner(): String = owner.trim()

    /**
     * A blank or whitespace-only owner shows mineLabel.
     */
    fun displayOwner(mineLabel: String): String =
        if (trimmedOwner().isEmpty()) mineLabel else trimmedOwner()
}
