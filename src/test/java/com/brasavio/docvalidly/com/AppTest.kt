package com.brasavio.docvalidly.com

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.brasavio.docvalidly.com.data.Document
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.AndroidKeyStoreStub

/** Starts the app as Android does (DocValidlyApp, then MainActivity), with helpers to drive it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
abstract class AppTest {
    init { AndroidKeyStoreStub.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    val store get() = DocValidlyApp.instance.store

    fun text(id: Int, vararg args: Any) = rule.activity.getString(id, *args)
    fun show(id: Int, vararg args: Any) = rule.onNodeWithText(text(id, *args)).assertIsDisplayed()
    fun click(text: String) = rule.onNodeWithText(text).performClick()
    fun click(id: Int) = click(text(id))
    fun input(label: Int, value: String) = rule.onNodeWithText(text(label)).run {
        performTextClearance()
        performTextInput(value)
    }
    fun waitFor(condition: () -> Boolean) = rule.waitUntil(5000, condition)
    fun loaded() = waitFor { store.loaded.value }

    fun add(title: String, days: Long, type: String = "passport", owner: String = "", archived: Boolean = false) =
        Document(
            title = title, owner = owner, documentTypeId = type, documentNumber = "N-$title",
            expiryDate = LocalDate.now().plusDays(days).toString(), isArchived = archived,
        ).also { runBlocking { store.upsert(it) } }
}
