package com.brasavio.docvalidly.com.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val Ink = Color(0xFF1A2E52)        // text on background and surface
val Sea = Color(0xFF1F3852)        // primary
val BrandGreen = Color(0xFF34B847) // secondary
val Coral = Color(0xFFC74D47)      // error
/**
 * Amber has no role in the scheme, so MaterialTheme.colorScheme never returns it.
 */
val Amber = Color(0xFFD18C2E)
val Mist = Color(0xFFEEEEEE)       // screen backgrounds

/**
 * Roles not passed here, such as onSecondary and onError, keep Material's baseline light values.
 */
private val colors = lightColorScheme(
    primary = Sea,
    onPrimary = Color.White,
    secondary = BrandGreen,
    background = Mist,
    onBackground = Ink,
    surface = Color.White,
    onSurface = Ink,
    error = Coral
)

/** Material 3 light theme carrying the Doc Validly palette. */
@Composable
fun DocValidlyTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = colors, content = content)
}
