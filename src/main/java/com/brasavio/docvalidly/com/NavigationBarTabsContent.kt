/*
 * Fills a bottom navigation bar row with three items: documents, help and settings. Each item is
 * selected when the shared tab index equals 0, 1 or 2. A click writes the index first, so the
 * highlight moves, and then navigates to the matching route.
 */
package com.brasavio.docvalidly.com

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController

   internal class NavigationBarTabsContent(
    private val nav: NavHostController,
    private val tab: MutableIntState
  ) {
    @Composable
    public fun RowScope.Content() {
      // Popping up to documents inclusively removes documents and everything above it, so the new
      // documents entry ends up alone rather than stacked on an older one.
      NavigationBarItem(selected = tab.intValue == 0, onClick = {
          tab.intValue = 0
          nav.navigate("documents") {
            popUpTo("documents") {
              inclusive = true
            }
          }
      }, icon = {
        Icon(Icons.AutoMirrored.Filled.List, null)
      }, label = {
        Text(stringResource(R.string.tab_documents))
      })
      // Help and settings pop back to documents without removing it, so documents stays beneath
      // them on the back stack.
      NavigationBarItem(selected = tab.intValue == 1, onClick = {
          tab.intValue = 1
          nav.navigate("help") { popUpTo("documents") }
      }, icon = {
        Icon(Icons.Default.Info, null)
      }, label = {
        Text(stringResource(R.string.tab_help))
      })
      NavigationBarItem(selected = tab.intValue == 2, onClick = {
          tab.intValue = 2
          nav.navigate("settings") { popUpTo("documents") }
      }, icon = {
        Icon(Icons.Default.Settings, null)
      }, label = {
        Text(stringResource(R.string.tab_settings))
      })
    }
  }
