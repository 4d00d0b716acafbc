/*
 * Fills a navigation rail column with the same three destinations and pop-up rules as the bottom
 * bar's tabs. Index 0 is documents, 1 is help and 2 is settings. Each click sets the tab state
 * before navigating, so the selected item follows the user's choice.
 */
package com.brasavio.docvalidly.com

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController

   internal class RailItemsContent(
    private val nav: NavHostController,
    private val tab: MutableIntState
  ) {
    @Composable
    public fun ColumnScope.Content() {
      // The inclusive pop clears the old documents entry and anything above it, so repeated taps
      // never pile up duplicate documents screens.
      NavigationRailItem(selected = tab.intValue == 0, onClick = {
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
      // The non-inclusive pop keeps documents as the entry below help or settings, so only one of
      // those two sits above it at a time.
      NavigationRailItem(selected = tab.intValue == 1, onClick = {
          tab.intValue = 1
          nav.navigate("help") { popUpTo("documents") }
      }, icon = {
        Icon(Icons.Default.Info, null)
      }, label = {
        Text(stringResource(R.string.tab_help))
      })
      NavigationRailItem(selected = tab.intValue == 2, onClick = {
          tab.intValue = 2
          nav.navigate("settings") { popUpTo("documents") }
      }, icon = {
        Icon(Icons.Default.Settings, null)
      }, label = {
        Text(stringResource(R.string.tab_settings))
      })
    }
  }
