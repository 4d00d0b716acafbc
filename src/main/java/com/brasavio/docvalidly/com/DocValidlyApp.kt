/*
 * Application subclass whose onCreate publishes the instance through the companion, sets up the
 * reminder notification channel, and then builds the DocumentStore exposed as store. Reading
 * either lateinit property before onCreate assigns it throws UninitializedPropertyAccessException.
 */
package com.brasavio.docvalidly.com

import android.app.Application
import android.content.Context
import android.util.Log

import com.brasavio.docvalidly.com.data.DocumentStore
import com.brasavio.docvalidly.com.data.ReminderScheduler

class DocValidlyApp : Application() {

    lateinit var store: DocumentStore
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
        // A failed notification channel setup is only logged, so the store
        // is still created afterwards.
        runCatching { ReminderScheduler.ensureChannel(this) }
            .onFailure { Log.e(TAG, "Notification channel setup failed", it) }
        store = DocumentStore(this)
    }

    companion object {
        private const val TAG = "DocValidlyApp"
        lateinit var instance: DocValidlyApp
            private set
    }
}
