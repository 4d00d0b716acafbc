package com.brasavio.docvalidly.com

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.NavigationRailItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavHostController

   internal class RailItemsContent(
    private val `$nav`: NavHostController,
    private val `$tab`: MutableIntState
  ) {
    @Composable
    public fun ColumnScope.Content() {
      // Indices 0, 1 and 2 must match NavigationBarTabsContent, since both write the same tab
      // state for documents, help and settings.
      NavigationRailItem(selected = `$tab`.intValue == 0, onClick = {
          `$tab`.intValue = 0
          `$nav`.navigate("documents") {
            // Popping inclusively through documents keeps one documents entry on the stack rather
            // than adding another.
            popUpTo("documents") {
              inclusive = true
            }
          }
      }, icon = {
      }, label = {
      })
      NavigationRailItem(selected = `$tab`.intValue == 1, onClick = {
          `$tab`.intValue = 1
          `$nav`.navigate("help")
      }, icon = {
      }, label = {
      })
      NavigationRailItem(selected = `$tab`.intValue == 2, onClick = {
          `$tab`.intValue = 2
          `$nav`.navigate("settings")
      }, icon = {
      }, label = {
      })
    }
  }
