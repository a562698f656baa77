/*
 * Compose and color helpers: throttled click modifiers, conversions between Color, ARGB ints and
 * hex strings, dp and pixel conversions, list replacement, status bar padding, a press-to-shrink
 * click modifier and a long-press modifier. Click throttling rests on the top-level lastClickTime,
 * which throttledClickable, throttledClick and scaleClickable all share, so a click through one
 * can suppress a click through another. longClickable passes its callbacks to LongClickHandler
 * through State holders.
 */
package app.common

import androidx.annotation.ColorInt
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils

/**
 * Time in epoch milliseconds of the last accepted click, written by every throttled path in this
 * file.
 */
var lastClickTime = 0L
var clickInProgress = false

/**
 * 带防抖的点击扩展函数
 * - 普通点击（throttledClickable）：点击期间的连续点击会被忽略，时间间隔也 >= duration。
 */
fun Modifier.throttledClickable(
    duration: Long = 200,
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier {
    // Null interactionSource and indication mean no ripple or pressed visual is shown.
    return clickable(interactionSource = null, indication = null, enabled = enabled) {
        if (clickInProgress) return@clickable // 点击中忽略

        // The flag is set before onClick and cleared after it in the same call, so it only blocks
        // a click that arrives while onClick is still running.
        clickInProgress = true
        val now = System.currentTimeMillis()
        // 时间间隔太短也忽略
        if (clickInProgress) {
            // With duration 200 and the last click at 1000, a click at 1150 is dropped and one at
            // 1200 runs, because the test is >=.
            if (now - lastClickTime >= duration) {
                onClick()
                lastClickTime = now
            }
        }
        clickInProgress = false
    }
}

/**
 * 具有防抖动功能的点击事件函数
 */
fun throttledClick(
    duration: Long = 200,
    onClick: () -> Unit
) {
    // Here the test is strict, so a gap exactly equal to duration is dropped, and the time is read
    // again after onClick, so a slow onClick moves the window forward.
    if (System.currentTimeMillis() - lastClickTime > duration) {
        onClick()
        lastClickTime = System.currentTimeMillis()
    }
}

// 扩展函数，将颜色转换为Int类型
fun Color.toArgb(): Int {
    // Each channel is scaled to 0..255 and truncated, so a channel of 0.5 becomes 127.
    return android.graphics.Color.argb(
        (alpha * 255).toInt(),
        (red * 255).toInt(),
        (green * 255).toInt(),
        (blue * 255).toInt()
    )
}


// 扩展函数，将颜色Int转换为Color类型
@ColorInt
fun Int.toComposeColor(): Color {
    val alpha = android.graphics.Color.alpha(this) / 255f
    return Color(
        red = android.graphics.Color.red(this) / 255f,
        green = android.graphics.Color.green(this) / 255f,
        blue = android.graphics.Color.blue(this) / 255f,
        alpha = alpha
    )
}

/**
 * 将 #RRGGBB 或 #AARRGGBB 格式的字符串解析为 Color
 */
@Stable
fun parseHexColor(value: String): Color {
    // Only the length picks the format. For example, "#80FF0000" gives a=128, r=255, g=0, b=0. A
    // non-hex pair makes toInt(16) throw NumberFormatException.
    return when (value.length) {
        7 -> { // #RRGGBB
            val r = value.substring(1, 3).toInt(16)
            val g = value.substring(3, 5).toInt(16)
            val b = value.substring(5, 7).toInt(16)
            // The Int overload of Color takes 0..255 channels and defaults alpha to fully opaque.
            Color(r, g, b)
        }

        9 -> { // #AARRGGBB
            val a = value.substring(1, 3).toInt(16)
            val r = value.substring(3, 5).toInt(16)
            val g = value.substring(5, 7).toInt(16)
            val b = value.substring(7, 9).toInt(16)
            Color(r, g, b, a)
        }

        else -> throw IllegalArgumentException("Invalid color format. Use #RRGGBB or #AARRGGBB.")
    }
}

fun Float.dpToPixels(): Int = SizeUtils.dp2px(this)

/**
 * SizeUtils.px2dp returns an Int, so the result is a whole number of dp.
 */
fun Int.toDp(): Dp = Dp(SizeUtils.px2dp(this.toFloat()).toFloat())

/**
 * 替换现有数据
 */
fun <T> SnapshotStateList<T>.replaceAllItems(list: List<T>) {
    // The list ends up holding exactly the given items in their order.
    clear()
    addAll(list)
}


fun dpToIntOffset(offsetX: Float, offsetY: Float, density: Density): IntOffset {
    return with(density) {
        // Pixel values are truncated toward zero, not rounded.
        IntOffset(offsetX.dp.toPx().toInt(), offsetY.dp.toPx().toInt())
    }
}

// 以 BarUtils.getStatusBarHeight() 换算后的高度作为顶部内边距
fun Modifier.withStatusBarPadding(): Modifier = this.padding(
    top = Dp(SizeUtils.px2dp(BarUtils.getStatusBarHeight().toFloat()).toFloat())
)


/**
 * 缩放点击效果 Modifier（不改变布局）
 * @param scale 按下时的缩放比例
 * @param onClick 点击回调
 */
fun Modifier.scaleClickable(
    scale: Float = 0.7f,
    duration: Long = 200,
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // The press state drives an animated target, so the scale eases to the given value on press
    // and back to 1 on release.
    val scaleState = animateFloatAsState(
        targetValue = if (isPressed) scale else 1f,
        label = "scaleClick"
    )

    // Scaling is applied only at draw time, so the layout size and touch area stay unscaled.
    this
        .drawWithContent {
            val g = drawContext

            val size = g.size

            g.canvas.save()
            try {
                // DrawTransform.scale pivots on the centre by default, so content shrinks toward
                // its middle.
                g.transform.scale(scaleState.value, scaleState.value)
                drawContent()
            } finally {
                // Restoring the canvas and size keeps the scale from leaking into drawing that
                // comes after this content.
                g.canvas.restore()
                g.size = size
            }
        }
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled
        ) {
            // The shared throttle also gates this path, so a recent click anywhere in these
            // helpers can swallow this one.
            throttledClick(duration) {
                onClick()
            }
        }
}

/** 扩展函数：允许 onClick 可空 */
fun Modifier.longClickable(onLongClick: () -> Unit, onClick: (() -> Unit)?): Modifier = composed {
    val onClickState = rememberUpdatedState(onClick)
    val onLongClickState = rememberUpdatedState(onLongClick)

    // The State objects from rememberUpdatedState stay the same across recompositions, so the
    // handler and its gesture loop are not rebuilt, yet they still read the newest lambdas.
    val handler = remember(onClickState, onLongClickState) {
        LongClickHandler(onLongClickState, onClickState)
    }

    pointerInput(Unit, handler)
}

/**
 * 将以 Long 打包的像素尺寸（高 32 位为宽，低 32 位为高）转换为 DpSize
 */
@Composable
fun intSizeToDpSize(size: Long): DpSize {
    // For example, (100 shl 32) or 50 unpacks to a width of 100 px and a height of 50 px.
    val widthPx = (size shr 32).toInt()
    val heightPx = (size and 0xFFFFFFFF).toInt()

    val density = LocalDensity.current

    val dpSize = with(density) {
        DpSize(
            width = widthPx.toDp(),
            height = heightPx.toDp()
        )
    }
    return dpSize
}
