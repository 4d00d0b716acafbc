/*
 * Defines one serializable document reminder, and each new instance gets a random UUID id unless
 * one is passed in.
 */
package com.brasavio.docvalidly.com.data

import kotlinx.serialization.Serializable

/**
 * By default, mode is "daysBeforeExpiry" with 30 days, specificDate is null and remark is empty.
 */
@Serializable
data class DocumentReminder(
    val id: String = java.util.UUID.randomUUID().toString(),
    val mode: String = "daysBeforeExpiry",
    val daysBeforeExpiry: Int = 30,
    val specificDate: String? = null,
    val remark: String = ""
)
