/*
 * Runs the app's single activity: it starts loading the document store, decides whether the app is
 * locked, and shows either the lock screen or the navigation shell. The lock is a Compose state
 * field, so lock and unlock swap the two screens. The app locks on creation, on start after being
 * stopped longer than the auto-lock time, and from the settings screen; only a successful
 * BiometricPrompt unlocks it. AppContent picks a rail or a bottom bar by screen width and hosts
 * every route.
 */
package com.brasavio.docvalidly.com

import android.app.KeyguardManager
import android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_WEAK
import android.hardware.biometrics.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import android.hardware.biometrics.BiometricPrompt
import android.os.Bundle
import android.os.CancellationSignal
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.brasavio.docvalidly.com.data.AppPreferences
import com.brasavio.docvalidly.com.data.DocumentStore
import com.brasavio.docvalidly.com.ui.theme.DocValidlyTheme
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    private var locked by mutableStateOf(false)
    /**
     * Zero until the first onStop, which keeps the first onStart from locking on time.
     */
    private var stoppedAt = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = (application as DocValidlyApp).store
        // Loading starts only when the store has not loaded yet, so a recreated activity whose
        // application still holds a loaded store skips it.
        if (!store.loaded.value) lifecycleScope.launch { store.load() }
        // Every creation, including recreation after a configuration change, locks again when the
        // device is secure.
        lock()
        setContent { DocValidlyTheme { if (locked) LockScreen(::unlock) else AppContent(store, ::lock) } }
    }

    /** Locks on a device with a secure lock screen; without one the app never locks. */
    private fun lock() {
        locked = getSystemService(KeyguardManager::class.java)!!.isDeviceSecure
    }

    override fun onStop() {
        super.onStop()
        stoppedAt = SystemClock.elapsedRealtime()
    }

    override fun onStart() {
        super.onStart()
        // Compares milliseconds on the elapsed-realtime clock, which keeps counting during sleep.
        // With 60 auto-lock seconds, returning after 61000 ms locks, while returning after 60000
        // ms does not.
        if (stoppedAt > 0 && SystemClock.elapsedRealtime() - stoppedAt > AppPreferences.autoLockSeconds(this) * 1000) lock()
    }

    private fun unlock() {
        // Accepts a weak biometric or the device credential. Only onAuthenticationSucceeded clears
        // the lock, so failing or cancelling leaves the lock screen up.
        BiometricPrompt.Builder(this)
            .setTitle(getString(R.string.app_name))
            .setSubtitle(getString(R.string.auth_reason_unlock))
            .setAllowedAuthenticators(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
            .build()
            .authenticate(CancellationSignal(), mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
                    locked = false
                }
            })
    }
}

@Composable
private fun LockScreen(onUnlock: () -> Unit) {
    Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
        Text(stringResource(R.string.lock_subtitle))
        Button(onUnlock) { Text(stringResource(R.string.unlock)) }
    }
}

@Composable
private fun AppContent(store: DocumentStore, onLock: () -> Unit) {
    val nav = rememberNavController()
    // Held with remember, so locking, which takes AppContent out of composition, resets the tab
    // and the selection.
    val tab = remember { mutableIntStateOf(0) }
    val selected = remember { mutableStateOf<String?>(null) }
    // A width of 600 dp or more counts as wide: the routes get a rail beside them, and the
    // documents tab gets its side pane.
    val wide = LocalConfiguration.current.screenWidthDp >= 600
    Scaffold(bottomBar = { AppRootNavigationBar(wide, nav, tab).Content() }) { padding ->
        Row(Modifier.padding(padding)) {
            if (wide) NavigationRail { with(RailItemsContent(nav, tab)) { Content() } }
            NavHost(nav, "documents", Modifier.fillMaxSize()) {
                composable("documents") { DetailPaneContent(store, wide, nav, selected)(this, it) }
                composable("help") {
                    Column(Modifier.padding(16.dp), Arrangement.spacedBy(12.dp)) {
                        listOf(R.string.help_intro, R.string.help_documents, R.string.help_reminders, R.string.help_security)
                            .forEach { Text(stringResource(it)) }
                    }
                }
                composable("settings") { SettingsScreen(store, onLock) }
                // A missing id becomes an empty string, which matches no document, so DetailScreen
                // then renders nothing.
                composable("detail/{id}") { DetailScreen(store, nav, it.arguments?.getString("id").orEmpty()) }
                composable("form/{id}") { FormScreen(store, nav, it.arguments?.getString("id"), "") }
                // The owner query argument defaults to an empty string when absent.
                composable("form/new?owner={owner}", listOf(navArgument("owner") { defaultValue = "" })) {
                    FormScreen(store, nav, null, it.arguments?.getString("owner").orEmpty())
                }
            }
        }
    }
}
