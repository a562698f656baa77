/*
 * Holds one bottom-bar destination: title, target key, optional drawable id and highlight colour.
 */
package app.navbar2

import androidx.compose.ui.graphics.Color
import androidx.navigation3.runtime.NavKey

class NavItem(
    val title: String,
    val navKey: NavKey,
    val icon: Int?,
    val color: Color,
)
