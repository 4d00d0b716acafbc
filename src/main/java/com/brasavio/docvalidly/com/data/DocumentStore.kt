/*
 * Keeps documents, type definitions and notification configs in memory as StateFlows and mirrors
 * them into one encrypted JSON vault file. load decrypts that file once, or starts from an empty
 * payload. Every later mutation changes a flow, then calls persistAndReschedule to rewrite the
 * whole file and re-run ReminderScheduler. Backups serialize the same payload but seal it with a
 * password instead of VaultCrypto. On save, types are split into custom definitions and built-in
 * custom fields, and applyPayload merges them back.
 */
package com.brasavio.docvalidly.com.data

import android.content.Context
import java.io.File
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.text.Charsets

/**
 * On-device JSON store encrypted at rest via [VaultCrypto]. Exposes
 * [StateFlow]s for the UI. Also drives [AppPreferences] so shared app settings
 * live inside the encrypted payload.
 */
class DocumentStore(private val context: Context) {

    /**
     * ignoreUnknownKeys lets stored JSON with fields AppPayload lacks still decode, and
     * encodeDefaults writes default-valued fields too.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        prettyPrint = true
        encodeDefaults = true
    }

    private val _documents = MutableStateFlow<List<Document>>(emptyList())
    val documents: StateFlow<List<Document>> = _documents.asStateFlow()

    /**
     * Starts as the built-ins so type lookups work before load has run.
     */
    private val _types = MutableStateFlow(BuiltInTypes.all)
    val types: StateFlow<List<DocumentTypeDefinition>> = _types.asStateFlow()

    private val _configs = MutableStateFlow(
        BuiltInTypes.defaultsConfigs().associateBy { it.documentTypeId },
    )
    val configs: StateFlow<Map<String, NotificationConfig>> = _configs.asStateFlow()

    /**
     * Set true once load has applied or reset the payload, whether the file was valid, missing or
     * unreadable.
     */
    private val _loaded = MutableStateFlow(false)
    val loaded: StateFlow<Boolean> = _loaded.asStateFlow()

    /**
     * A missing vault file is created from an empty payload, and the flows keep their initial
     * built-in types and default configs. An unreadable one is kept aside before that reset.
     */
    suspend fun load() = withContext(Dispatchers.IO) {
        val file = vaultFile(context)
        if (!file.exists()) {
            persistLocked(AppPayload())
        } else {
            try {
                val plaintext = VaultCrypto.open(file.readBytes())
                val payload = json.decodeFromString<AppPayload>(plaintext.decodeToString())
                applyPayload(payload)
            } catch (_: Exception) {
                // The millisecond suffix gives each set-aside file its own name, so a later
                // failure does not overwrite an earlier one.
                file.renameTo(File("${file.path}.${System.currentTimeMillis()}"))
                applyPayload(AppPayload())
                // Writes a fresh vault from the reset state, which includes the current
                // AppPreferences snapshot.
                persistLocked(currentPayload())
            }
        }
        _loaded.value = true
        // Scheduling errors are swallowed, so load still returns normally after the data is in
        // place.
        try {
            ReminderScheduler.rescheduleAll(
                context,
                _documents.value,
                _configs.value,
                _types.value,
            )
        } catch (_: Exception) {
        }
    }

    /**
     * Replaces all three flows. The built-in list always comes from BuiltInTypes, so stored data
     * only contributes custom fields for ids it already knows, and extra ids in
     * builtInCustomFields are dropped.
     */
    private fun applyPayload(payload: AppPayload) {
        // Built-ins first (with per-built-in custom fields merged), customs after.
        _types.value = BuiltInTypes.all.map { b ->
            b.copy(customFields = payload.builtInCustomFields[b.id] ?: b.customFields)
        } + payload.customDocumentTypes
        // Fall back to the default configs when none are stored.
        val loadedConfigs = payload.notificationConfigs.associateBy { it.documentTypeId }
        // An empty stored list counts as none stored, so a vault saved with no configs reloads
        // with the defaults.
        _configs.value = loadedConfigs.ifEmpty {
            BuiltInTypes.defaultsConfigs().associateBy { it.documentTypeId }
        }
        // Sorted by expiryDate, the same order upsert maintains.
        _documents.value = payload.documents.sortedBy { it.expiryDate }
        // Restore shared app settings.
        payload.appSettings?.let { AppPreferences.applySnapshot(context, it) }
    }

    /**
     * Inverse of applyPayload. It always stamps the current schema version.
     */
    private fun currentPayload(): AppPayload {
        val typesSnapshot = _types.value
        return AppPayload(
            documents = _documents.value,
            notificationConfigs = _configs.value.values.toList(),
            customDocumentTypes = typesSnapshot.filter { !it.isBuiltIn },
            builtInCustomFields =
                typesSnapshot.filter { it.isBuiltIn }.associate { it.id to it.customFields },
            appSettings = AppPreferences.snapshot(context),
            schemaVersion = AppPayload.CURRENT_SCHEMA_VERSION,
        )
    }

    /** Encrypts the given payload and writes it to the vault file. */
    private fun persistLocked(payload: AppPayload) {
        val plaintext = json.encodeToString(payload).toByteArray(Charsets.UTF_8)
        vaultFile(context).writeBytes(VaultCrypto.seal(plaintext))
    }

    /**
     * Every mutation path ends here, so the file and reminders reflect the complete current lists
     * rather than a diff.
     */
    suspend fun persistAndReschedule() = withContext(Dispatchers.IO) {
        persistLocked(currentPayload())
        ReminderScheduler.rescheduleAll(context, _documents.value, _configs.value, _types.value)
    }

    // ---- documents ----
    suspend fun upsert(document: Document) {
        val list = _documents.value.toMutableList()
        // Matching is by id. An existing entry is replaced in place, otherwise the document is
        // appended, and updatedAt is stamped in both cases.
        val idx = list.indexOfFirst { it.id == document.id }
        val updated = document.copy(updatedAt = Instant.now().toString())
        if (idx >= 0) list[idx] = updated else list += updated
        _documents.value = list.sortedBy { it.expiryDate }
        persistAndReschedule()
    }

    suspend fun delete(id: String) {
        _documents.value = _documents.value.filterNot { it.id == id }
        // Cancels this id explicitly, because the following reschedule only sees the remaining
        // documents.
        ReminderScheduler.cancel(context, id)
        persistAndReschedule()
    }

    suspend fun setArchived(id: String, archived: Boolean) {
        // An unknown id leaves the list unchanged but still persists. Unarchiving clears
        // archivedAt.
        _documents.value = _documents.value.map {
            if (it.id == id) {
                it.copy(
                    isArchived = archived,
                    archivedAt = if (archived) Instant.now().toString() else null,
                    updatedAt = Instant.now().toString(),
                )
            } else it
        }
        persistAndReschedule()
    }

    suspend fun duplicate(source: Document): Document {
        // The fresh UUID means upsert always appends rather than replacing the source.
        val copy = source.copy(
            id = UUID.randomUUID().toString(),
            createdAt = Instant.now().toString(),
            updatedAt = Instant.now().toString(),
            isArchived = false,
            archivedAt = null,
        )
        upsert(copy)
        return copy
    }

    /**
     * Returns null for an unknown id.
     */
    fun type(id: String) = _types.value.firstOrNull { it.id == id }

    // ---- backup / restore ----
    /** Returns a password-encrypted JSON backup blob. */
    suspend fun exportBackup(password: String): ByteArray = withContext(Dispatchers.IO) {
        // Uses the same payload as the vault, so app settings travel with the backup.
        BackupCrypto.seal(json.encodeToString(currentPayload()).toByteArray(Charsets.UTF_8), password)
    }

    /** Restores from a password-encrypted blob (REPLACES current data), re-encrypts at rest. */
    suspend fun importBackup(data: ByteArray, password: String) = withContext(Dispatchers.IO) {
        // If decryption or decoding throws, it does so before applyPayload, leaving current data
        // untouched.
        val payload = json.decodeFromString<AppPayload>(BackupCrypto.open(data, password).decodeToString())
        applyPayload(payload)
        // Re-serializes the applied state instead of the imported payload, so the file gets the
        // current schema version and merged types.
        persistLocked(currentPayload())
        ReminderScheduler.rescheduleAll(context, _documents.value, _configs.value, _types.value)
    }
}
