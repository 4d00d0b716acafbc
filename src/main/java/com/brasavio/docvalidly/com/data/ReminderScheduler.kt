/*
 * Keeps the system alarms for expiry reminders in line with the documents. rescheduleAll sets one
 * alarm per document and reminder day, stores the keys it set in private preferences, and cancels
 * any stored key that is no longer wanted. Each key, "id/days", becomes the data URI of the
 * broadcast intent, which keeps the PendingIntents apart; drop and cancel rebuild the same intent
 * to find them. When an alarm fires, ReminderReceiver passes the intent to notify, which posts a
 * notification that opens MainActivity.
 */
package com.brasavio.docvalidly.com.data

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.brasavio.docvalidly.com.MainActivity
import com.brasavio.docvalidly.com.R
import java.time.ZoneId

/** One alarm for each reminder day of each non-archived document; ReminderReceiver posts it. */
object ReminderScheduler {
    private const val CHANNEL = "expiry_reminders"
    private const val KEYS = "scheduled"

    /**
     * Creating a channel that already exists only updates its name and description, so this can
     * run more than once.
     */
    fun ensureChannel(context: Context) {
        val channel = NotificationChannel(
            CHANNEL, context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT,
        )
        channel.description = context.getString(R.string.notification_channel_desc)
        notifications(context).createNotificationChannel(channel)
    }

    fun rescheduleAll(
        context: Context,
        documents: List<Document>,
        configs: Map<String, NotificationConfig>,
        types: List<DocumentTypeDefinition>,
    ) {
        val hour = AppPreferences.reminderHour(context)
        val now = System.currentTimeMillis()
        val wanted = mutableSetOf<String>()
        for (document in documents.filterNot { it.isArchived }) {
            for (days in document.resolvedAdvanceDays(configs, types)) {
                // The alarm time is the expiry date minus the reminder days, on the hour at the
                // preferred hour, in the device's zone. For 30 days and hour 9, the alarm rings at
                // 09:00 thirty days before expiry.
                val at = document.expiryLocalDate().minusDays(days.toLong()).atTime(hour, 0)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                // Past times are skipped and left out of wanted, so any alarm stored for them is
                // cancelled below.
                if (at <= now) continue
                val key = "${document.id}/$days"
                wanted += key
                val intent = intent(context, key).putExtra("title", document.title).putExtra("days", days)
                // FLAG_UPDATE_CURRENT reuses the PendingIntent for the same key and replaces its
                // extras, so a changed title reaches the next notification. Setting an alarm again
                // with the same PendingIntent replaces the earlier one.
                alarms(context).set(AlarmManager.RTC_WAKEUP, at, pending(context, intent, PendingIntent.FLAG_UPDATE_CURRENT)!!)
            }
        }
        (scheduled(context) - wanted).forEach { drop(context, it) }
        store(context).edit().putStringSet(KEYS, wanted).apply()
    }

    fun cancel(context: Context, id: String) {
        val keys = scheduled(context)
        // The trailing slash keeps id a from matching keys that belong to id ab.
        keys.filter { it.startsWith("$id/") }.forEach { drop(context, it) }
        store(context).edit().putStringSet(KEYS, keys.filterNot { it.startsWith("$id/") }.toSet()).apply()
    }

    private fun drop(context: Context, key: String) {
        // FLAG_NO_CREATE returns null when no such PendingIntent exists, and then nothing is
        // cancelled.
        pending(context, intent(context, key), PendingIntent.FLAG_NO_CREATE)?.let {
            alarms(context).cancel(it)
            it.cancel()
        }
    }

    private fun store(context: Context) = context.getSharedPreferences("reminders", Context.MODE_PRIVATE)

    /**
     * Copied with toSet because the set returned by getStringSet must not be modified.
     */
    private fun scheduled(context: Context) = store(context).getStringSet(KEYS, emptySet()).orEmpty().toSet()

    private fun alarms(context: Context) = context.getSystemService(AlarmManager::class.java)!!

    private fun notifications(context: Context) = context.getSystemService(NotificationManager::class.java)!!

    private fun intent(context: Context, key: String) =
        Intent(context, ReminderReceiver::class.java).setData(Uri.parse("docvalidly://reminder/$key"))

    private fun pending(context: Context, intent: Intent, flags: Int): PendingIntent? =
        PendingIntent.getBroadcast(context, 0, intent, flags or PendingIntent.FLAG_IMMUTABLE)

    internal fun notify(context: Context, intent: Intent) {
        val open = PendingIntent.getActivity(
            context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE,
        )
        val title = intent.getStringExtra("title")
        val notification = Notification.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(context.getString(R.string.notification_title, title, intent.getIntExtra("days", 0)))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // The notification id is the hash of the data URI, so a repeat of the same key replaces
        // its earlier notification. days falls back to 0 when the extra is missing.
        notifications(context).notify(intent.dataString.hashCode(), notification)
    }
}

/** Posts the reminder that ReminderScheduler set. */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = ReminderScheduler.notify(context, intent)
}
