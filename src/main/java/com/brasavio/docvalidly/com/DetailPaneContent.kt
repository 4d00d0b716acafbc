/*
 * Renders AdaptiveDocumentsPane for a navigation destination. It reads and writes the shared
 * selected-document state and turns the pane's add, open and edit requests into route navigations.
 */
package com.brasavio.docvalidly.com

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brasavio.docvalidly.com.data.DocumentStore

   internal class DetailPaneContent(
    private val store: DocumentStore,
    private val useWideLayout: Boolean,
    private val nav: NavHostController,
    private val selectedDocumentId: MutableState<String?>
  ) {
    @Composable
    public operator fun invoke(
      scope: AnimatedContentScope,
      entry: NavBackStackEntry
    ) {
      val selectedId: String? = selectedDocumentId.value
      // The owner string is URI-encoded because it goes into a query parameter, while document ids
      // are put into the path unchanged.
      AdaptiveDocumentsPane(store, useWideLayout, selectedId, { selectedDocumentId.value = it }, { owner ->
          nav.navigate("form/new?owner=${Uri.encode(owner)}")
      }, { id ->
          nav.navigate("detail/$id")
      }, { id ->
          nav.navigate("form/$id")
      })
    }
  }
