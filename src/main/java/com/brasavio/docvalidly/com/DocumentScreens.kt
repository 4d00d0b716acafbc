/*
 * Provides the detail and form routes for a single document. DetailScreen shows DocumentDetails
 * with buttons that edit, duplicate, archive or delete the document through the store. FormScreen
 * copies an existing document, or an empty one, into local state, checks the required fields on
 * save, writes the result with store.upsert and pops back. Store calls run in the lifecycle scope
 * of the current lifecycle owner, and any navigation that follows runs in the same coroutine, only
 * after the call returns.
 */
package com.brasavio.docvalidly.com

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.brasavio.docvalidly.com.data.AppPreferences
import com.brasavio.docvalidly.com.data.Document
import com.brasavio.docvalidly.com.data.DocumentReminder
import com.brasavio.docvalidly.com.data.DocumentStore
import com.brasavio.docvalidly.com.data.parseFlexibleDate
import kotlinx.coroutines.launch

/** The route detail/{id}: the document's details and what can be done with it. */
@Composable
internal fun DetailScreen(store: DocumentStore, nav: NavHostController, id: String) {
    val scope = LocalLifecycleOwner.current.lifecycleScope
    var confirmDelete by remember { mutableStateOf(false) }
    val documents by store.documents.collectAsState()
    // The list is collected as state, so archiving updates the button label. Once the document is
    // gone, for example after a delete, the screen renders nothing.
    val document = documents.firstOrNull { it.id == id } ?: return
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), Arrangement.spacedBy(8.dp)) {
        DocumentDetails(store, document)
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            TextButton({ nav.navigate("form/$id") }) { Text(stringResource(R.string.edit_document)) }
            // The duplicate's id is known only once store.duplicate returns, so navigating to its
            // detail route happens inside the same coroutine.
            TextButton({ scope.launch { nav.navigate("detail/${store.duplicate(document).id}") } }) {
                Text(stringResource(R.string.duplicate))
            }
            // Toggles the archived flag; the button label flips when the collected list reports
            // the change.
            TextButton({ scope.launch { store.setArchived(id, !document.isArchived) } }) {
                Text(stringResource(if (document.isArchived) R.string.unarchive else R.string.archive))
            }
            TextButton({ confirmDelete = true }) { Text(stringResource(R.string.delete)) }
        }
    }
    // Deletion needs confirmation first. Inside one coroutine, delete runs before popBackStack, so
    // the screen leaves only after the store call returns.
    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            confirmButton = {
                TextButton({ scope.launch { store.delete(id); nav.popBackStack() } }) { Text(stringResource(R.string.delete)) }
            },
            dismissButton = { TextButton({ confirmDelete = false }) { Text(stringResource(R.string.cancel)) } },
            text = { Text(stringResource(R.string.delete_confirm, document.title)) },
        )
    }
}

/** The routes form/{id} (edit, [id] set) and form/new?owner= (add, [id] null). */
@Composable
internal fun FormScreen(store: DocumentStore, nav: NavHostController, id: String?, owner: String) {
    val context = LocalContext.current
    val scope = LocalLifecycleOwner.current.lifecycleScope
    // The document is looked up once, in the store's current value, when the form first composes,
    // so later store changes do not reset the fields. With a null or unknown id, existing is null
    // and the form adds a new document.
    val existing = remember { store.documents.value.firstOrNull { it.id == id } }
    var typeId by remember { mutableStateOf(existing?.documentTypeId) }
    var title by remember { mutableStateOf(existing?.title ?: "") }
    // An existing document keeps its own owner; the owner argument fills the field only for a new
    // document.
    var ownerName by remember { mutableStateOf(existing?.owner ?: owner) }
    var number by remember { mutableStateOf(existing?.documentNumber ?: "") }
    var hasIssueDate by remember { mutableStateOf(existing?.issueDate != null) }
    var issueDate by remember { mutableStateOf(existing?.issueDate ?: "") }
    var expiry by remember { mutableStateOf(existing?.expiryDate ?: "") }
    var notes by remember { mutableStateOf(existing?.notes ?: "") }
    // Custom values and reminders are copied into snapshot collections so that edits recompose the
    // form. Reminders are held as text so an entry can be empty or half typed.
    val customValues = remember { mutableStateMapOf<String, String>().apply { existing?.customFieldValues?.let(::putAll) } }
    var useCustomReminders by remember { mutableStateOf(existing?.customReminders != null) }
    val reminders = remember {
        mutableStateListOf<String>().apply { existing?.customReminders?.forEach { add("${it.daysBeforeExpiry}") } }
    }
    var missing by remember { mutableStateOf<String?>(null) }
    val zh = AppPreferences.isZh(context)
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), Arrangement.spacedBy(8.dp)) {
        Text(
            stringResource(if (existing == null) R.string.add_document else R.string.edit_document),
            style = MaterialTheme.typography.headlineSmall,
        )
        Text("${stringResource(R.string.field_type)} · ${stringResource(R.string.field_required_hint)}")
        // Without the All chip, a null type can only be left by choosing one; save rejects a null
        // type.
        TypeChips(store, typeId, false) { typeId = it }
        FormField(R.string.field_title, title) { title = it }
        FormField(R.string.field_owner, ownerName) { ownerName = it }
        FormField(R.string.field_number, number, true) { number = it }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.field_has_issue_date), Modifier.weight(1f))
            Switch(hasIssueDate, { hasIssueDate = it })
        }
        // Turning the switch off hides the field but keeps its text; save then stores no issue
        // date.
        if (hasIssueDate) FormField(R.string.field_issue_date, issueDate, true) { issueDate = it }
        FormField(R.string.field_expiry, expiry, true) { expiry = it }
        FormField(R.string.field_notes, notes) { notes = it }
        // The fields shown follow the chosen type. Values typed for another type stay in
        // customValues and are saved as well.
        typeId?.let(store::type)?.customFields?.forEach { field ->
            OutlinedTextField(
                customValues[field.id].orEmpty(), { customValues[field.id] = it }, Modifier.fillMaxWidth(),
                label = { Text(field.localizedName(zh)) },
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.use_custom_reminders), Modifier.weight(1f))
            Switch(useCustomReminders, { useCustomReminders = it })
        }
        if (useCustomReminders) {
            // Each entry edits its own slot; its label shows 0 while the text is not a whole
            // number.
            reminders.forEachIndexed { index, days ->
                OutlinedTextField(
                    days, { reminders[index] = it }, Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.days_before_expiry, days.toIntOrNull() ?: 0)) },
                )
            }
            // Appends a blank entry; blank and non-numeric entries are dropped on save.
            IconButton({ reminders += "" }) { Icon(Icons.Default.Add, stringResource(R.string.use_custom_reminders)) }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button({
                // Both dates are parsed before the check. The issue date counts as missing only
                // when the switch is on and it does not parse; a blank title or owner is accepted.
                val expiryDate = parseFlexibleDate(expiry)
                val issued = parseFlexibleDate(issueDate)
                val absent = listOfNotNull(
                    R.string.field_type_name.takeIf { typeId == null },
                    R.string.field_number_name.takeIf { number.isBlank() },
                    R.string.field_expiry_name.takeIf { expiryDate == null },
                    R.string.field_issue_date.takeIf { hasIssueDate && issued == null },
                )
                if (absent.isNotEmpty()) {
                    // The names of the missing fields are joined with ", " into one message for
                    // the dialog below, and the save stops here.
                    missing = absent.joinToString { context.getString(it) }
                    return@Button
                }
                // Only the listed properties are replaced; the rest keep the existing document's
                // values, or a new Document's defaults. typeId and expiryDate are not null here,
                // because either being null returns above. With the switch on, entries "30", " 7 "
                // and "x" give reminders of 30 and 7 days. On with no valid entry gives an empty
                // list; off stores null.
                val document = (existing ?: Document(title = "", documentTypeId = "", documentNumber = "", expiryDate = "")).copy(
                    title = title.trim(),
                    owner = ownerName.trim(),
                    documentTypeId = typeId!!,
                    documentNumber = number.trim(),
                    issueDate = issued?.takeIf { hasIssueDate }?.toString(),
                    expiryDate = expiryDate.toString(),
                    notes = notes,
                    customFieldValues = customValues.toMap(),
                    customReminders = reminders.mapNotNull { it.trim().toIntOrNull() }
                        .map { DocumentReminder(daysBeforeExpiry = it) }.takeIf { useCustomReminders },
                )
                // The form closes only after upsert returns.
                scope.launch {
                    store.upsert(document)
                    nav.popBackStack()
                }
            }) { Text(stringResource(R.string.save)) }
            TextButton({ nav.popBackStack() }) { Text(stringResource(R.string.cancel)) }
        }
        Text(stringResource(R.string.required_fields_footer), style = MaterialTheme.typography.bodySmall)
    }
    // The dialog stays until it is dismissed; clearing missing removes it.
    missing?.let {
        AlertDialog(
            onDismissRequest = { missing = null },
            confirmButton = { TextButton({ missing = null }) { Text(stringResource(R.string.ok)) } },
            title = { Text(stringResource(R.string.alert_required_title)) },
            text = { Text(stringResource(R.string.save_missing_fields, it)) },
        )
    }
}

/**
 * Shared text field for the form. Date fields, found by comparing the label resource, get a
 * yyyy-MM-dd placeholder, and required fields get a supporting hint.
 */
@Composable
private fun FormField(label: Int, value: String, required: Boolean = false, onChange: (String) -> Unit) {
    OutlinedTextField(
        value, onChange, Modifier.fillMaxWidth(),
        label = { Text(stringResource(label)) },
        placeholder = if (label == R.string.field_expiry || label == R.string.field_issue_date) ({ Text("yyyy-MM-dd") }) else null,
        supportingText = if (required) ({ Text(stringResource(R.string.field_required_hint)) }) else null,
    )
}
