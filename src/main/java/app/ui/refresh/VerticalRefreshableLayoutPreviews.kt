/*
 * Getter returns a new composable RefreshScope lambda that only calls b.
 */
package app.ui.refresh

import androidx.compose.runtime.Composable
import com.lt.compose_views.refresh_layout.refresh_content.top.b

val VerticalRefreshableLayoutPreviews: @Composable RefreshScope.() -> Unit
    get() = @Composable {
        b()
    }
