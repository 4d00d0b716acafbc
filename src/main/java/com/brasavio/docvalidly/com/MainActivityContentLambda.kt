package com.brasavio.docvalidly.com

import androidx.compose.runtime.Composer
import com.brasavio.docvalidly.com.data.DocumentStore

   // Recomposition callback that re-invokes mainActivityContent with the captured arguments.
   internal class MainActivityContentLambda(
    private val store: DocumentStore,
    private val selectedId: String?,
    private val onOpenDocument: () -> Unit,
    private val onAddDocument: () -> Unit,
    private val contentPadding: Boolean,
    private val wideContentPadding: Int,
    private val paneSpacing: Int
  ) : (Composer, Int) -> Unit {
    /**
     * Arguments are fixed at construction, so every recomposition redraws with the same store,
     * selection and callbacks; the composer and changed flags pass through unchanged.
     */
    override fun invoke(composer: Composer, changed: Int) {
      mainActivityContent(store, selectedId, onOpenDocument, onAddDocument, contentPadding, wideContentPadding, paneSpacing, composer, changed)
    }
  }
