/*
 * Gives the encrypted vault's path in app storage, creating its folder first.
 */
package com.brasavio.docvalidly.com.data

import android.content.Context
import java.io.File

fun vaultFile(context: Context): File =
    File(context.filesDir, "Validly/vault.enc").also { it.parentFile?.mkdirs() }
