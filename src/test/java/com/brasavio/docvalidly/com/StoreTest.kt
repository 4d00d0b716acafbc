package com.brasavio.docvalidly.com

import android.app.AlarmManager
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.brasavio.docvalidly.com.data.Document
import com.brasavio.docvalidly.com.data.DocumentStore
import com.brasavio.docvalidly.com.data.ReminderReceiver
import com.brasavio.docvalidly.com.data.vaultFile
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.AndroidKeyStoreStub

/** The encrypted store, its backups and the reminders it sets, through DocValidlyApp's store. */
@RunWith(RobolectricTestRunner::class)
class StoreTest {
    init { AndroidKeyStoreStub.install() }

    private val app = ApplicationProvider.getApplicationContext<DocValidlyApp>()
    private val store = app.store
    private val passport = Document(
        title = "Secret Passport", documentTypeId = "passport", documentNumber = "P123",
        expiryDate = LocalDate.now().plusDays(100).toString(),
    )

    private fun titles(s: DocumentStore = store) = s.documents.value.map { it.title }

    @Test
    fun vaultIsEncryptedAndReadBackAndResetWhenUnreadable() = runBlocking {
        store.load()
        store.upsert(passport)
        assertFalse(String(vaultFile(app).readBytes(), Charsets.ISO_8859_1).contains("Secret"))
        assertEquals(listOf("Secret Passport"), titles(DocumentStore(app).apply { load() }))
        vaultFile(app).writeBytes(ByteArray(40) { 7 })
        assertEquals(emptyList<String>(), titles(DocumentStore(app).apply { load() }))
        assertEquals(1, vaultFile(app).parentFile!!.listFiles()!!.count { it.readBytes().contentEquals(ByteArray(40) { 7 }) })
    }

    @Test
    fun backupRestoresAndWrongPasswordChangesNothing() = runBlocking {
        store.load()
        store.upsert(passport)
        val backup = store.exportBackup("pw")
        store.delete(passport.id)
        assertThrows(Exception::class.java) { runBlocking { store.importBackup(backup, "wrong") } }
        assertEquals(emptyList<String>(), titles())
        store.importBackup(backup, "pw")
        assertEquals(listOf("Secret Passport"), titles())
    }

    @Test
    @Suppress("DEPRECATION") // ScheduledAlarm.operation is the shadow's only way to the alarm's intent.
    fun remindersAreSetPostedAndCancelled() = runBlocking {
        store.load()
        store.upsert(passport)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // Passport reminders are 180, 90 and 30 days ahead; 180 is already past.
        val expiry = LocalDate.now().plusDays(100)
        val at = listOf(30L, 90L).map { expiry.minusDays(it).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() }
        assertEquals(at, alarms.map { it.triggerAtMs }.sortedDescending())
        ReminderReceiver().onReceive(app, shadowOf(alarms.first { it.triggerAtMs == at[1] }.operation!!).savedIntent)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.notification_title, "Secret Passport", 90), posted.extras.getString("android.title"))
        store.delete(passport.id)
        assertEquals(0, shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
    }
}
