package com.brasavio.docvalidly.com

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavHostController

   internal class NavigationBarTabsContent(
    private val `$nav`: NavHostController,
    private val `$tab`: MutableIntState
  ) {
    @Composable
    public fun RowScope.Content() {
      NavigationBarItem(selected = `$tab`.intValue == 0, onClick = {
          `$tab`.intValue = 0
          `$nav`.navigate("documents") {
            // Popping through documents inclusively before navigating leaves a single documents
            // entry instead of stacking another on each tap.
            popUpTo("documents") {
              inclusive = true
            }
          }
      }, icon = {
      }, label = {
      })
      // Help and settings push without popUpTo, so repeated taps add entries to the back stack.
      NavigationBarItem(selected = `$tab`.intValue == 1, onClick = {
          `$tab`.intValue = 1
          `$nav`.navigate("help")
      }, icon = {
      }, label = {
      })
      NavigationBarItem(selected = `$tab`.intValue == 2, onClick = {
          `$tab`.intValue = 2
          `$nav`.navigate("settings")
      }, icon = {
      }, label = {
      })
    }
  }
