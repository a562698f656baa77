/*
 * Holds one pager page's index, key and modifier, its Size2 scope, and the composable that draws
 * the page from that modifier and scope.
 */
package app.compose.pager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier

@Stable
data class ComposePagerContentBean(
    val index: Int,
    val key: Any,
    val paramModifier: Modifier,
    val paramScope: Size2,
    val function: @Composable (Modifier, Size2) -> Unit,
)
