/*
 * Builds the documents tab: it collects the store's document list, applies the search text and
 * type filter, and lays the result out as owner groups of current documents, then an expired
 * section and, on request, an archived one. Each row opens its document on a narrow screen or
 * selects it on a wide one. In the wide layout mainActivityContent, reached through
 * MainActivityContentLambda, shows the selected document in a side pane beside the list.
 * TypeChips, typeName, StatusText and DocumentDetails are shared with the detail and form screens,
 * and each reads the `zh` flag or the soon threshold from AppPreferences when it composes.
 */
package com.brasavio.docvalidly.com

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brasavio.docvalidly.com.data.AppPreferences
import com.brasavio.docvalidly.com.data.Document
import com.brasavio.docvalidly.com.data.DocumentStore
import com.brasavio.docvalidly.com.data.DocumentTypeFieldDefinition
import com.brasavio.docvalidly.com.data.resolvedAdvanceDays
import com.brasavio.docvalidly.com.ui.theme.Amber
import com.brasavio.docvalidly.com.ui.theme.BrandGreen
import com.brasavio.docvalidly.com.ui.theme.Coral

/** The documents tab: summary, search, type filter and the documents grouped by owner. */
@Composable
internal fun AdaptiveDocumentsPane(
    store: DocumentStore,
    useWideLayout: Boolean,
    selectedId: String?,
    onSelect: (String?) -> Unit,
    onAdd: (String) -> Unit,
    onOpen: (String) -> Unit,
    onEdit: (String) -> Unit,
) {
    val context = LocalContext.current
    // Collected as state, so adding, editing, archiving or deleting a document in the store
    // recomposes the list and the summary counts.
    val documents by store.documents.collectAsState()
    val zh = AppPreferences.isZh(context)
    val soonDays = AppPreferences.soonDays(context)
    val mine = stringResource(R.string.owner_mine)
    // Query, filter and the archived toggle survive configuration changes through
    // rememberSaveable; a null filter means every type.
    var query by rememberSaveable { mutableStateOf("") }
    var filter by rememberSaveable { mutableStateOf<String?>(null) }
    var showArchived by rememberSaveable { mutableStateOf(false) }
    // The summary counts use all non-archived documents, not the search result, so typing in the
    // search field leaves the totals unchanged.
    val active = documents.filterNot { it.isArchived }
    // A document passes when its type matches the filter and the query occurs, ignoring case, in
    // its title, number or owner. Every string contains the empty query, so with no query and no
    // filter every document passes. For example, the query "pass" keeps a document titled
    // "Passport" but drops one whose title, number and owner all lack it.
    val shown = documents.filter { document ->
        (filter == null || document.documentTypeId == filter) &&
            listOf(document.title, document.documentNumber, document.owner).any { it.contains(query, true) }
    }
    // Shared row builder for every section. Items are keyed by document id, and LazyColumn
    // requires its keys to be unique. The sections below split documents into disjoint sets
    // (active and unexpired, active and expired, archived), so no id is emitted twice.
    val row: LazyListScope.(List<Document>) -> Unit = { list ->
        items(list, { it.id }) { document ->
            ListItem(
                headlineContent = { Text(document.title) },
                supportingContent = { Text("${store.typeName(document, zh)} · ${document.expiryLocalDate()}") },
                trailingContent = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        StatusText(document)
                        // The edit icon goes straight to the form. A tap elsewhere on the row
                        // selects the document in the wide layout and opens its detail route
                        // otherwise.
                        IconButton({ onEdit(document.id) }) {
                            Icon(Icons.Default.Edit, stringResource(R.string.edit_document))
                        }
                    }
                },
                modifier = Modifier.clickable { if (useWideLayout) onSelect(document.id) else onOpen(document.id) },
            )
        }
    }
    Row {
        // Both columns have weight 1, so the list takes the full width on a narrow screen and half
        // of it when the side pane is shown.
        LazyColumn(Modifier.weight(1f)) {
            item {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        Text(stringResource(R.string.summary_total, active.size))
                        Text(stringResource(R.string.summary_expired, active.count { it.isExpired() }))
                        Text(stringResource(R.string.summary_soon, active.count { it.isExpiringSoon(soonDays) }))
                    }
                    OutlinedTextField(
                        query, { query = it }, Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.search_documents)) },
                    )
                    TypeChips(store, filter, true) { filter = it }
                    Row {
                        // An empty owner string asks the form for a new document with no owner
                        // filled in.
                        Button({ onAdd("") }) { Text(stringResource(R.string.add_document)) }
                        TextButton({ showArchived = !showArchived }) {
                            Text(stringResource(if (showArchived) R.string.hide_archived else R.string.show_archived))
                        }
                    }
                    // The empty message depends on the unfiltered list, so a search with no
                    // matches shows neither rows nor this message.
                    if (documents.isEmpty()) {
                        Text(stringResource(R.string.empty_title), style = MaterialTheme.typography.titleLarge)
                        Text(stringResource(R.string.empty_subtitle))
                    }
                }
            }
            // Only current documents are grouped. groupBy keeps first-occurrence order, so each
            // owner appears where its first document stands in the shown list. Documents are
            // grouped under the label displayOwner returns when given mine.
            shown.filter { !it.isArchived && !it.isExpired() }.groupBy { it.displayOwner(mine) }.forEach { (owner, list) ->
                item {
                    Row(Modifier.padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(owner, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                        // Prefills the form with this group's owner, taken trimmed from the
                        // group's first document.
                        IconButton({ onAdd(list.first().trimmedOwner()) }) {
                            Icon(Icons.Default.Add, stringResource(R.string.add_document) + " $owner")
                        }
                    }
                }
                row(list)
            }
            // Unarchived expired documents get their own section after the owner groups. Archived
            // documents, expired or not, appear only while the toggle is on.
            section(R.string.section_recently_expired, shown.filter { !it.isArchived && it.isExpired() }, row)
            if (showArchived) section(R.string.section_archived, shown.filter { it.isArchived }, row)
        }
        // The side pane shows the selected document with 16 dp padding and 12 dp spacing. Tapping
        // the pane opens the selected document's detail route, and its add button starts a new
        // document with no owner.
        if (useWideLayout) {
            Column(Modifier.weight(1f)) {
                MainActivityContentLambda(
                    store, selectedId, { selectedId?.let(onOpen) }, { onAdd("") }, true, 16, 12,
                )(currentComposer, 0)
            }
        }
    }
}

/**
 * Adds a titled section to the list, or nothing at all when the list is empty, so no header stands
 * above an empty group.
 */
private fun LazyListScope.section(title: Int, list: List<Document>, row: LazyListScope.(List<Document>) -> Unit) {
    if (list.isEmpty()) return
    item { Text(stringResource(title), Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium) }
    row(list)
}

/** One chip for each type of [store], with filter_all first when [all]. */
@Composable
internal fun TypeChips(store: DocumentStore, selected: String?, all: Boolean, onSelect: (String?) -> Unit) {
    val zh = AppPreferences.isZh(LocalContext.current)
    // Types are collected as state, so a change to the store's types redraws the chips; the row
    // scrolls sideways when the chips overflow.
    val types by store.types.collectAsState()
    Row(Modifier.horizontalScroll(rememberScrollState()), Arrangement.spacedBy(8.dp)) {
        // With all, a null selection marks the All chip. Without it, as in the form, a chosen type
        // can only be swapped for another one, never cleared.
        if (all) FilterChip(selected == null, { onSelect(null) }, { Text(stringResource(R.string.filter_all)) })
        types.forEach { type -> FilterChip(selected == type.id, { onSelect(type.id) }, { Text(type.localizedName(zh)) }) }
    }
}

/** As DocumentTypeDefinition.localizedName, for a type's custom field. */
internal fun DocumentTypeFieldDefinition.localizedName(zh: Boolean) = if (zh && nameZhHant.isNotBlank()) nameZhHant else name

/**
 * Falls back to the raw type id when the store knows no type with that id, so the document still
 * shows a type label.
 */
internal fun DocumentStore.typeName(document: Document, zh: Boolean) =
    type(document.documentTypeId)?.localizedName(zh) ?: document.documentTypeId

/**
 * Shows the document's status word in its colour. Expired is checked before expiring soon, so a
 * document that meets both tests shows as expired; anything else shows as valid.
 */
@Composable
internal fun StatusText(document: Document) {
    val soonDays = AppPreferences.soonDays(LocalContext.current)
    val (text, color) = when {
        document.isExpired() -> R.string.status_expired to Coral
        document.isExpiringSoon(soonDays) -> R.string.status_soon to Amber
        else -> R.string.status_valid to BrandGreen
    }
    Text(stringResource(text), color = color)
}

/** A document's fields, as the detail screen and the wide layout's side pane show them. */
@Composable
internal fun DocumentDetails(store: DocumentStore, document: Document) {
    val context = LocalContext.current
    val zh = AppPreferences.isZh(context)
    // Local helper that prints a resource label and a value as "label: value".
    val field = @Composable { label: Int, value: String -> Text("${stringResource(label)}: $value") }
    field(R.string.field_type, store.typeName(document, zh))
    Text(document.title, style = MaterialTheme.typography.headlineSmall)
    field(R.string.field_owner, document.displayOwner(stringResource(R.string.owner_mine)))
    field(R.string.field_number, document.documentNumber)
    // The issue date line is left out when the document has none, and the notes line when the
    // notes are blank.
    document.issueDate?.let { field(R.string.field_issue_date, it) }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        field(R.string.field_expiry, document.expiryLocalDate().toString())
        StatusText(document)
    }
    if (document.notes.isNotBlank()) field(R.string.field_notes, document.notes)
    // Custom fields follow the document's current type. A field with no stored value shows an
    // empty value, and values for fields the type lacks are not shown.
    store.type(document.documentTypeId)?.customFields?.forEach {
        Text("${it.localizedName(zh)}: ${document.customFieldValues[it.id].orEmpty()}")
    }
    Text(stringResource(R.string.section_reminders), style = MaterialTheme.typography.titleMedium)
    // One line per reminder day, from resolvedAdvanceDays applied to the store's current configs
    // and types.
    document.resolvedAdvanceDays(store.configs.value, store.types.value).forEach {
        Text(stringResource(R.string.days_before_expiry, it))
    }
}

/** The wide layout's side pane; MainActivityContentLambda redraws it when its scope recomposes. */
internal fun mainActivityContent(
    store: DocumentStore,
    selectedId: String?,
    onOpenDocument: () -> Unit,
    onAddDocument: () -> Unit,
    contentPadding: Boolean,
    wideContentPadding: Int,
    paneSpacing: Int,
    composer: Composer,
    changed: Int,
) {
    // Opens a restart group with a fixed key and runs the body. On closing, it registers a fresh
    // MainActivityContentLambda built from the same arguments as the scope's update, so
    // recomposing this scope redraws the pane with the arguments it was last given.
    composer.startRestartGroup(0x5ea1ed)
    // The body collects the documents itself, so editing or deleting the selected document
    // refreshes the pane. A selection that matches no document, or no selection at all, shows the
    // prompt and an add button.
    val body = @Composable {
        val documents by store.documents.collectAsState()
        val document = documents.firstOrNull { it.id == selectedId }
        Column(
            Modifier.padding(if (contentPadding) wideContentPadding.dp else 0.dp),
            Arrangement.spacedBy(paneSpacing.dp),
        ) {
            if (document == null) {
                Text(stringResource(R.string.select_document_prompt))
                Button(onAddDocument) { Text(stringResource(R.string.add_document)) }
            } else {
                Column(Modifier.clickable(onClick = onOpenDocument), Arrangement.spacedBy(paneSpacing.dp)) {
                    DocumentDetails(store, document)
                }
            }
        }
    }
    // A composable lambda runs as a function of a Composer and an int of changed flags; here it is
    // called with 0.
    @Suppress("UNCHECKED_CAST")
    (body as (Composer, Int) -> Unit)(composer, 0)
    composer.endRestartGroup()?.updateScope(
        MainActivityContentLambda(store, selectedId, onOpenDocument, onAddDocument, contentPadding, wideContentPadding, paneSpacing),
    )
}
