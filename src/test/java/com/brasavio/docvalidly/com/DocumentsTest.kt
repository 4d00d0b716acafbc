package com.brasavio.docvalidly.com

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onFirst
import com.brasavio.docvalidly.com.data.Document
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.AndroidKeyStoreStub

/** Starts the app as Android does (DocValidlyApp, then MainActivity) and drives its screens. */
@RunWith(RobolectricTestRunner::class)
class DocumentsTest {
    init { AndroidKeyStoreStub.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val store get() = DocValidlyApp.instance.store

    private fun text(id: Int, vararg args: Any) = rule.activity.getString(id, *args)
    private fun show(id: Int, vararg args: Any) = rule.onNodeWithText(text(id, *args)).assertIsDisplayed()
    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    private fun add(title: String, days: Long, type: String = "passport", owner: String = "", archived: Boolean = false) =
        Document(
            title = title, owner = owner, documentTypeId = type, documentNumber = "N-$title",
            expiryDate = LocalDate.now().plusDays(days).toString(), isArchived = archived,
        ).also { runBlocking { store.upsert(it) } }

    private fun loaded() = rule.waitUntil(5000) { store.loaded.value }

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
        click(text(R.string.tab_help))
        click(text(R.string.tab_help))
        show(R.string.help_security)
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        show(R.string.empty_title)
    }

    @Test
    @Config(qualifiers = "h1600dp")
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
        click(text(R.string.show_archived))
        show(R.string.section_archived)
        rule.onNodeWithText("Delta").assertIsDisplayed()
        click(text(R.string.hide_archived))
        rule.onNodeWithText(text(R.string.search_documents)).performTextInput("N-Be")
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
        rule.onNodeWithText("${text(R.string.field_number)}: N-Alpha").assertIsDisplayed().performClick()
        rule.onAllNodesWithText(text(R.string.archive)).onFirst().assertIsDisplayed()
    }
}
