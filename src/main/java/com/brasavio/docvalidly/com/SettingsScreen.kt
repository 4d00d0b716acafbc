/*
 * Builds the settings route from AppPreferences: language, the expiring-soon threshold, reminder
 * time, notification permission, the lock and contact details. Each control keeps its own
 * remembered copy of its value, writes AppPreferences at once and then updates the copy. Threshold
 * and reminder-time changes also call save, which has the store persist and reschedule reminders
 * in the lifecycle scope.
 */
package com.brasavio.docvalidly.com

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.brasavio.docvalidly.com.data.AppPreferences
import com.brasavio.docvalidly.com.data.DocumentStore
import kotlinx.coroutines.launch

/** The route settings: what AppPreferences holds, notifications, the lock and about. */
@Composable
internal fun SettingsScreen(store: DocumentStore, onLock: () -> Unit) {
    val context = LocalContext.current
    val scope = LocalLifecycleOwner.current.lifecycleScope
    // These copies are read once, when the screen first composes, and drive the selected chips and
    // the text field.
    var language by remember { mutableStateOf(AppPreferences.language(context)) }
    var soonDays by remember { mutableStateOf(AppPreferences.soonDays(context).toString()) }
    var reminderTime by remember { mutableStateOf(AppPreferences.reminderTime(context)) }
    val permission = Manifest.permission.POST_NOTIFICATIONS
    // The permission state is read once; after that only the request result changes it.
    var allowed by remember { mutableStateOf(context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) }
    val request = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { allowed = it }
    // The settings live in the encrypted payload too, so a change is written there (and reminders set again).
    val save = { scope.launch { store.persistAndReschedule() } }
    val title = @Composable { id: Int -> Text(stringResource(id), style = MaterialTheme.typography.titleMedium) }
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), Arrangement.spacedBy(8.dp)) {
        title(R.string.language)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("en" to R.string.language_english, "zh-Hant" to R.string.language_zh_hant).forEach { (tag, label) ->
                FilterChip(language == tag, {
                    AppPreferences.setLanguage(context, tag)
                    language = tag
                }, { Text(stringResource(label)) })
            }
        }
        // The field keeps the raw text, so an empty or non-numeric entry stays on screen without
        // being stored. Every edit that parses is saved at once: typing "30" stores 3 and then 30,
        // persisting and rescheduling each time.
        OutlinedTextField(
            soonDays,
            {
                soonDays = it
                it.toIntOrNull()?.let { days ->
                    AppPreferences.setSoonDays(context, days)
                    save()
                }
            },
            label = { Text(stringResource(R.string.expiring_soon_threshold)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        title(R.string.reminder_time)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The stored value is one of these three words; the hour each one maps to comes from
            // AppPreferences.
            listOf(
                "morning" to R.string.reminder_time_morning,
                "afternoon" to R.string.reminder_time_afternoon,
                "evening" to R.string.reminder_time_evening,
            ).forEach { (value, label) ->
                FilterChip(reminderTime == value, {
                    AppPreferences.setReminderTime(context, value)
                    reminderTime = value
                    save()
                }, { Text(stringResource(label)) })
            }
        }
        Text(stringResource(if (allowed) R.string.notification_status_enabled else R.string.notification_status_denied))
        // The request button shows only while the permission is not granted; the request's result
        // updates allowed.
        if (!allowed) Button({ request.launch(permission) }) { Text(stringResource(R.string.allow_notifications)) }
        Text(stringResource(R.string.security_encrypted))
        // Calls the activity's lock, which locks only on a device with a secure lock screen.
        Button(onLock) { Text(stringResource(R.string.lock_now)) }
        title(R.string.about)
        Text(stringResource(R.string.about_company))
        val email = stringResource(R.string.about_email)
        Text(email)
        // Opens a mailto intent for the shown address. runCatching swallows the failure when no
        // app can handle it, and then the tap does nothing.
        TextButton({ runCatching { context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))) } }) {
            Text(stringResource(R.string.give_feedback))
        }
    }
}
