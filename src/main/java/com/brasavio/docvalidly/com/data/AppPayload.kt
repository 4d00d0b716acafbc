/*
 * Serializable root record that bundles the documents, notification configs, custom type
 * definitions, extra fields for built-in types and the settings snapshot. Every property has a
 * default, so decoding input that omits a field yields that default.
 */
package com.brasavio.docvalidly.com.data

import kotlinx.serialization.Serializable

/** Everything DocValidly knows, serialized as one blob. */
@Serializable
data class AppPayload(
    val documents: List<Document> = emptyList(),
    val notificationConfigs: List<NotificationConfig> = emptyList(),
    val customDocumentTypes: List<DocumentTypeDefinition> = emptyList(),
    val builtInCustomFields: Map<String, List<DocumentTypeFieldDefinition>> = emptyMap(),
    val appSettings: AppSettingsSnapshot? = AppSettingsSnapshot(),
    val schemaVersion: Int = CURRENT_SCHEMA_VERSION,
) {
    companion object {
        /**
         * A payload built without an explicit schemaVersion gets this value.
         */
        const val CURRENT_SCHEMA_VERSION = 6
    }
}
