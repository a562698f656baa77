/*
 * Wraps Material 3's indeterminate CircularProgressIndicator with a fixed size, colour and stroke.
 */
package app.loading2

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A spinning ring shown while something loads. */
@Composable
fun LoadingCircle(modifier: Modifier = Modifier) {
    // The size is chained after the caller's modifier, so a size the caller sets earlier takes
    // precedence over 36 dp.
    CircularProgressIndicator(
        modifier = modifier.size(36.dp),
        color = Color(0xFFFF6C71),
        strokeWidth = 3.dp,
    )
}
