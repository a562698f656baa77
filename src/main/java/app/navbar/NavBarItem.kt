/*
 * Describes one navigation bar entry: a composable icon, a text label, and colors for normal,
 * selected and disabled content and its badge.
 */
package app.navbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class NavBarItem(
    val icon: @Composable () -> Unit,
    val label: String,
    val contentColor: Color = Color.White,
    val selectedContentColor: Color = Color.White,
    val disabledContentColor: Color = Color.Black.copy(0.6f),
    val badgeColor: Color = Color.Unspecified,
)
