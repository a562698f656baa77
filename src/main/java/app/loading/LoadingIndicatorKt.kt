package app.loading

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ChrysanthemumLoading(
    modifier: Modifier,
    color: Color = Color.White,
    strokeWidth: Dp = 0.dp,
    lengthRatio: Float = .5f,
    strokeCap: StrokeCap = StrokeCap.Butt,
    count: Int = 12
) {

    // A new spinner is built only when its parameters change. rememberUpdatedState keeps the running effect
    // and the draw pointed at the latest one.
    val spinner by rememberUpdatedState(
        remember(color, strokeWidth, lengthRatio, strokeCap, count) {
            ChrysanthemumSpinner(color, strokeWidth, lengthRatio, strokeCap, count)
        }
    )

    // The endless rotation restarts only when color or strokeWidth change. A change to lengthRatio
    // or count alone does not restart it.
    LaunchedEffect(color, strokeWidth) {
        spinner.animate(color, strokeWidth, lengthRatio)
    }

    Canvas(
        modifier
    ) {
        spinner.draw(this)
    }
}
