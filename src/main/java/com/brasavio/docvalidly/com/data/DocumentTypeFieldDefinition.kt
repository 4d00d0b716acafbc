/*
 * Serializable field definition; each instance gets a new random UUID string id unless one is
 * given.
 */
package com.brasavio.docvalidly.com.data

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class DocumentTypeFieldDefinition(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    /** Traditional Chinese label (optional). */
    val nameZhHant: String = "",
)
