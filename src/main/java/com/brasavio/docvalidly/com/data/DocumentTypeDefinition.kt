/*
 * Serializable document-type definition holding names, icon, reminder and after-issue day lists,
 * and custom fields, plus a name lookup honoring nameZhHant.
 */
package com.brasavio.docvalidly.com.data

import kotlinx.serialization.Serializable

@Serializable
data class DocumentTypeDefinition(
    val id: String,
    val name: String,
    val nameZhHant: String = "",
    val systemImage: String = "doc.text",
    val defaultReminderDays: List<Int>,
    val defaultAfterIssueDays: List<Int> = emptyList(),
    val isBuiltIn: Boolean = true,
    val customFields: List<DocumentTypeFieldDefinition> = emptyList()
) {
    /**
     * Returns nameZhHant only when zh is true and it is non-blank; its empty default falls back to
     * name.
     */
    fun localizedName(zh: Boolean): String {
        return if (zh && nameZhHant.isNotBlank()) nameZhHant else name
    }
}
