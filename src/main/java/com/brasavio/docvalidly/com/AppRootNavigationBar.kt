/*
 * Draws the bottom navigation bar and fills it with the tab items from NavigationBarTabsContent,
 * which gets the same controller and selected-tab state.
 */
package com.brasavio.docvalidly.com

import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavHostController

   internal class AppRootNavigationBar(
    private val useRail: Boolean,
    private val nav: NavHostController,
    private val tab: MutableIntState
  ) {
    @Composable
    public fun Content() {
      // With useRail true this draws nothing at all.
      if (!useRail) {
        NavigationBar { with(NavigationBarTabsContent(nav, tab)) { Content() } }
      }
    }
  }
