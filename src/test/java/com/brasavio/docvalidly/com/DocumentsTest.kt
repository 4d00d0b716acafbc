package com.brasavio.docvalidly.com

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.annotation.Config

/** The documents tab, the detail screen and the add/edit form. */
class DocumentsTest : AppTest() {
    @Test
    fun startShowsTheEmptyDocumentsTab() {
        loaded()
        show(R.string.empty_title)
        show(R.string.summary_total, 0)
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), true).fetchSemanticsNodes()
            .forEach { println(it.config[SemanticsProperties.Text].joinToString()) }
    }

    @Test
    fun tabsStackNoCopiesOfHelp() {
        loaded()
        click(R.string.tab_help)
        click(R.string.tab_help)
        show(R.string.help_security)
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        show(R.string.empty_title)
    }

    @Test
    fun listShowsStatusSummarySearchFilterAndArchived() {
        loaded()
        add("Alpha", 400, owner = "Ann")
        add("Beta", 10, type = "creditCard")
        add("Gamma", -5, type = "visa")
        add("Delta", 100, archived = true)
        show(R.string.summary_total, 3)
        show(R.string.summary_expired, 1)
        show(R.string.summary_soon, 1)
        listOf(R.string.status_valid, R.string.status_soon, R.string.status_expired, R.string.section_recently_expired)
            .forEach { show(it) }
        show(R.string.owner_mine)
        rule.onNodeWithText("Ann").assertIsDisplayed()
        rule.onNodeWithText("Delta").assertDoesNotExist()
        click(R.string.show_archived)
        show(R.string.section_archived)
        rule.onNodeWithText("Delta").assertIsDisplayed()
        click(R.string.hide_archived)
        input(R.string.search_documents, "N-Be")
        rule.onNodeWithText("Beta").assertIsDisplayed()
        rule.onNodeWithText("Alpha").assertDoesNotExist()
        rule.onNodeWithText(text(R.string.search_documents)).performTextClearance()
        click("Visiting Visa")
        rule.onNodeWithText("Gamma").assertIsDisplayed()
        rule.onNodeWithText("Beta").assertDoesNotExist()
    }

    @Test
    @Config(qualifiers = "w800dp-h600dp")
    fun wideLayoutShowsTheSelectionBesideTheList() {
        loaded()
        add("Alpha", 400)
        show(R.string.select_document_prompt)
        click("Alpha")
        show(R.string.days_before_expiry, 180)
        rule.onNodeWithText("${text(R.string.field_number)}: N-Alpha").performClick()
        show(R.string.archive)
    }

    @Test
    fun addForAnOwnerThroughTheForm() {
        loaded()
        add("Alpha", 400, owner = "Ann & Bob")
        rule.onNodeWithContentDescription(text(R.string.add_document) + " Ann & Bob").performClick()
        click("Passport")
        input(R.string.field_title, "My passport")
        input(R.string.field_number, "X1")
        input(R.string.field_expiry, "2030-01-02")
        click(R.string.save)
        waitFor { store.documents.value.size == 2 }
        val added = store.documents.value.single { it.title == "My passport" }
        assertEquals(listOf("Ann & Bob", "X1", "2030-01-02"), listOf(added.owner, added.documentNumber, added.expiryDate))
        rule.onNodeWithText("My passport").assertIsDisplayed()
    }

    @Test
    fun saveWithMissingOrBadFieldsAlertsAndSavesNothing() {
        loaded()
        click(R.string.add_document)
        click(R.string.save)
        val all = listOf(R.string.field_type_name, R.string.field_number_name, R.string.field_expiry_name)
        show(R.string.save_missing_fields, all.joinToString { text(it) })
        click(R.string.ok)
        click("Passport")
        input(R.string.field_number, "X1")
        input(R.string.field_expiry, "2030-02-31")
        click(R.string.save)
        show(R.string.save_missing_fields, text(R.string.field_expiry_name))
        assertEquals(0, store.documents.value.size)
    }

    @Test
    fun editKeepsTheId() {
        loaded()
        val original = add("Alpha", 400)
        rule.onNodeWithContentDescription(text(R.string.edit_document)).performClick()
        input(R.string.field_title, "Omega")
        click(R.string.save)
        waitFor { store.documents.value.single().title == "Omega" }
        assertEquals(original.id, store.documents.value.single().id)
        rule.onNodeWithText("Omega").assertIsDisplayed()
    }

    @Test
    fun detailArchivesDuplicatesAndDeletes() {
        loaded()
        val original = add("Alpha", 400)
        click("Alpha")
        click(R.string.archive)
        waitFor { store.documents.value.single().isArchived }
        click(R.string.unarchive)
        waitFor { !store.documents.value.single().isArchived }
        // The copy's detail replaces the screen: its delete button is a new node.
        val deleteNode = { rule.onAllNodesWithText(text(R.string.delete)).fetchSemanticsNodes().singleOrNull()?.id }
        val shown = deleteNode()
        click(R.string.duplicate)
        waitFor { store.documents.value.size == 2 && deleteNode().let { it != null && it != shown } }
        click(R.string.delete)
        show(R.string.delete_confirm, "Alpha")
        rule.onAllNodesWithText(text(R.string.delete)).onLast().performClick()
        waitFor { store.documents.value.size == 1 }
        assertEquals(original.id, store.documents.value.single().id)
        assertFalse(store.documents.value.single().isArchived)
    }
}
