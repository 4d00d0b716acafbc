package com.brasavio.docvalidly.com

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.brasavio.docvalidly.com.data.DocumentStore
import com.brasavio.docvalidly.com.ui.theme.DocValidlyTheme
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = (application as DocValidlyApp).store
        if (!store.loaded.value) lifecycleScope.launch { store.load() }
        setContent { DocValidlyTheme { AppContent(store) } }
    }
}

@Composable
private fun AppContent(store: DocumentStore) {
    val nav = rememberNavController()
    val tab = remember { mutableIntStateOf(0) }
    val selected = remember { mutableStateOf<String?>(null) }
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
                composable("settings") { }
                composable("detail/{id}") { DetailScreen(store, nav, it.arguments?.getString("id").orEmpty()) }
                composable("form/{id}") { FormScreen(store, nav, it.arguments?.getString("id"), "") }
                composable("form/new?owner={owner}", listOf(navArgument("owner") { defaultValue = "" })) {
                    FormScreen(store, nav, null, it.arguments?.getString("owner").orEmpty())
                }
            }
        }
    }
}
