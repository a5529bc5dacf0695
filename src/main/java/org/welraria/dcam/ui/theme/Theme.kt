/*
 * Wraps content in the default MaterialTheme and defines one extra color for the app's Compose
 * screens.
 */
package org.welraria.dcam.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object AppColor {
    val dcamGray = Color(0xFFBDBDBD)
}

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
