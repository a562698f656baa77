/*
 * Draws a weight picker made of two stacked canvases: a strip of "KG" value labels on top and a
 * draggable tick ruler below. Only the ruler takes drags. Its own scroll state is scaled into the
 * label strip's scroll state by the ratio of the two spacings. Both canvases derive the selected
 * value from scroll position, so 0.1 is one tick on the ruler and one label step on the strip. The
 * spacings are shared through IntRef holders that are filled during composition, the label spacing
 * before the ruler's effect reads it. The label strip reports the centred value through
 * valueChange each time it draws.
 */
package com.dorvoza.pettranslator.food_intake_calculator.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvoza.pettranslator.food_intake_calculator.R
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A default that is null or not a number falls back to 18. Labels span values around initValue -
 * scaleMax, one scaleMin apart.
 */
@Composable
fun CaliperScale1(default: String? = "18", valueChange: (String) -> Unit) {
    val initValue = default?.toFloatOrNull() ?: 18f
    val scaleMax = 3
    val scaleMin = 0.1f

    val textKGColor = colorResource(R.color.text_99)
    val primaryMajorColor = Color(0xFFCCCCCC)
    val primaryMinorColor = Color(0xFFDCDCDC)
    val secondaryMajorColor = Color(0xFFFF898D)

    val textMeasurer = rememberTextMeasurer()
    val modifier = Modifier
        .padding(top = 30.dp)
        .fillMaxWidth()
    val scope = rememberCoroutineScope()

    val state = rememberScrollState()
    // Plain mutable holders, not Compose state, so writing them does not trigger a redraw. The
    // ruler reads caliperGap to convert its scroll into label scroll.
    val caliperGap = Ref.IntRef()
    val tickGap = Ref.IntRef()

    Column(modifier = modifier) {
        BoxWithConstraints {
            CaliperCanvas(
                caliperGap,
                state,
                initValue,
                scaleMax,
                scaleMin,
                valueChange,
                textMeasurer,
                this
            )
        }
        BoxWithConstraints {
            // The ruler gets 20 as the divisor for its tick spacing and 80 as the number of ticks
            // drawn.
            CaliperTickLayer(
                tickGap,
                state,
                20,
                caliperGap,
                scope,
                80,
                primaryMajorColor,
                primaryMinorColor,
                initValue,
                scaleMax,
                scaleMin,
                textMeasurer,
                textKGColor,
                secondaryMajorColor,
                this
            )
        }
    }
}

//比例尺
@Composable
fun CaliperCanvas(
    caliperGap: Ref.IntRef,
    state: ScrollState,
    initValue: Float,
    scaleMax: Int,
    scaleMin: Float,
    valueChange: (String) -> Unit,
    textMeasurer: TextMeasurer,
    boxScope: BoxWithConstraintsScope
) {
    // Label spacing is one sixth of the width, for example 1080 px gives 180 px per label.
    caliperGap.element = with(LocalDensity.current) { boxScope.maxWidth.roundToPx() } / 6
    val modifier = Modifier
        .fillMaxWidth()
        .height(50.dp)
    Canvas(
        modifier = modifier.pointerInput(state) {

        }
    ) {
        drawValueLabels(
            state,
            caliperGap,
            initValue,
            scaleMax,
            8,
            scaleMin,
            valueChange,
            textMeasurer,
            this
        )
    }
}

/**
 * Draws nine labels, values baseX-0.4 to baseX+0.4, and reports the middle one.
 */
private fun drawValueLabels(
    state: ScrollState,
    caliperGap: Ref.IntRef,
    initValue: Float,
    scaleMax: Int,
    tickCount: Int,
    scaleMin: Float,
    valueChange: (String) -> Unit,
    textMeasurer: TextMeasurer,
    drawScope: DrawScope
) {
    // Shifting by -scroll puts drawing in content coordinates; the finally block undoes it even if
    // drawing throws.
    val scrollX = -state.value.toFloat()
    drawScope.drawContext.transform.translate(scrollX, 0f)
    try {
        val stepPx = caliperGap.element
        // Pixels scrolled past the last whole label step, for example 1900 % 180 = 100.
        val xIntra = state.value % stepPx
        // 中间标签对应的数值
        val baseX = (initValue + (state.value / stepPx * 0.1f) - (scaleMax - 1))
        val mid = tickCount / 2
        for (i in 0..tickCount) {
            val tickValue = baseX + (i - mid) * scaleMin
            val color: Color
            val size: TextUnit

            // Only the centred label calls valueChange, with the same one-decimal text it shows.
            if (i == mid) {
                valueChange.invoke(formatValue(tickValue))
                color = Color(0xFFFF898D)
                size = 18.sp
            } else if (i == mid + 1 || i == mid - 1) {
                color = Color(0xFF666666)
                size = 14.sp
            } else {
                color = Color(0xFFAAAAAA)
                size = 14.sp
            }
            val style = TextStyle(color = color, fontSize = size)
            val textLayoutResult =
                textMeasurer.measure("${formatValue(tickValue)}KG", style)
            // On screen this is (i-1)*stepPx - width/2 - xIntra. Label 4 therefore sits at the
            // centre minus xIntra, and labels slide within a step before the values advance.
            drawScope.drawText(
                textLayoutResult,
                topLeft = Offset(
                    x = ((i + 1) * stepPx) - (stepPx * 2) - textLayoutResult.size.width / 2f + (state.value - xIntra),
                    y = 0f
                )
            )

        }
    } finally {
        drawScope.drawContext.transform
            .translate(-scrollX, -0f)
    }
}

//刻度线
@Composable
fun CaliperTickLayer(
    tickGap: Ref.IntRef,
    state: ScrollState,
    scaleCount: Int,
    caliperGap: Ref.IntRef,
    scope: CoroutineScope,
    gapToBottom: Int,
    primaryMajorColor: Color,
    primaryMinorColor: Color,
    initValue: Float,
    scaleMax: Int,
    scaleMin: Float,
    textMeasurer: TextMeasurer,
    textKGColor: Color,
    secondaryMajorColor: Color,
    boxScope: BoxWithConstraintsScope
) {
    val density = LocalDensity.current
    //每个刻度的间距
    tickGap.element = with(density) { boxScope.maxWidth.roundToPx() } / scaleCount
    //中间刻度
    val centerIndex = with(density) { boxScope.maxWidth.roundToPx() } / 2
    //最大右移距离
    val maxIndex = Ref.IntRef()
    //最大左移距离
    val minIndex = Ref.IntRef()

    // With 1080 px, centre 540 and tickGap 54, drags are held near the scroll range 0..1080. That
    // is the pointer over ticks 10..30.
    maxIndex.element = centerIndex + tickGap.element * 10
    minIndex.element = centerIndex - tickGap.element * 10

    // The initial offset puts tick 20 under the pointer, because the pointer is at content x
    // width/2 + scroll = 1080.
    val tickState = rememberScrollState(centerIndex)
    // Each ruler scroll change is mirrored into the label scroll. For example 540 * (180/54)
    // rounds to 1800, the 17.0 label position that matches tick 20.
    LaunchedEffect(tickState, state) {
        snapshotFlow { tickState.value }
            .collect { scrollX ->
                val moveX = (scrollX * (caliperGap.element * 1f / tickGap.element)).roundToInt()
                state.scrollTo(moveX)
            }
    }
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height((48 + 70 + 6).dp)
            .pointerInput(tickState) {
                // Both the end and the cancel of a drag settle on the nearest tick. Each move
                // feeds the negated drag distance straight into the scroll state.
                detectHorizontalDragGestures(
                    onDragEnd = { snapToTick(tickState, tickGap, scope) },
                    onDragCancel = { snapToTick(tickState, tickGap, scope) },
                    onHorizontalDrag = { change, dragDistance ->
                        change.consume()
                        // 计算目标值
                        val targetOffset = tickState.value - dragDistance
                        // 检查边界
                        if (targetOffset >= maxIndex.element && dragDistance < 0f) {
                            // The check uses the target after this delta, so a single move that
                            // crosses a bound is still applied.
                            return@detectHorizontalDragGestures
                        }
                        if (targetOffset <= minIndex.element && dragDistance > 0f) {
                            return@detectHorizontalDragGestures
                        }
                        tickState.dispatchRawDelta(-dragDistance)
                    }
                )
            }
    ) {
        // gapToBottom (80) lands in drawTicks' scaleCount and sets the number of ticks, 0..80.
        drawTicks(
            tickState,
            gapToBottom,
            tickGap,
            primaryMajorColor,
            primaryMinorColor,
            initValue,
            scaleMax,
            scaleMin,
            textMeasurer,
            textKGColor,
            secondaryMajorColor,
            this
        )
    }
}

/**
 * Ticks are fixed in content space at tickGap*i. The pointer is redrawn at the screen centre by
 * adding the scroll back.
 */
private fun drawTicks(
    state: ScrollState,
    scaleCount: Int,
    tickGap: Ref.IntRef,
    primaryMajorColor: Color,
    primaryMinorColor: Color,
    initValue: Float,
    scaleMax: Int,
    scaleMin: Float,
    textMeasurer: TextMeasurer,
    textKGColor: Color,
    secondaryMajorColor: Color,
    drawScope: DrawScope
) {
    val scrollX = -state.value.toFloat()
    val rulerTop = 15.dp
    drawScope.drawContext.transform.translate(scrollX, 0f)
    try {
        with(drawScope) {
            val topY = rulerTop.toPx()
            for (i in 0..scaleCount) {
                val x = tickGap.element * i.toFloat()
                // Every fifth tick is drawn in the major colour and is longer. Every tenth tick is
                // longest, thicker and labelled.
                val isMajor = (i % 5 == 0);
                val isMainMajor = (i % 10 == 0)
                val tickLength = when {
                    isMainMajor -> 37f.dp.toPx()
                    isMajor -> 26f.dp.toPx()
                    else -> 22f.dp.toPx()
                }

                drawScope.drawLine(
                    color = if (isMajor) primaryMajorColor else primaryMinorColor,
                    start = Offset(x, topY),
                    end = Offset(x, topY + tickLength),
                    strokeWidth = when {
                        isMainMajor -> 2.dp.toPx()
                        else -> 1.dp.toPx()
                    }
                )
                if (isMainMajor) {
                    val textLayoutResult =
                        textMeasurer.measure("${(initValue - scaleMax + i * scaleMin).roundToInt()}")
                    val textX = x - textLayoutResult.size.width / 2f
                    val textY = topY + tickLength + 10.dp.toPx()
                    drawScope.drawText(textLayoutResult, textKGColor, topLeft = Offset(textX, textY))
                }
            }
            // The translation subtracts scroll, so adding state.value keeps the triangle and line
            // at the visible centre.
            val currentIndex = drawScope.size.width / 2f + state.value
            val trianglePath = Path().apply {
                moveTo(currentIndex, 0f)
                lineTo(currentIndex + 7.dp.toPx(), 10.dp.toPx())
                lineTo(currentIndex - 7.dp.toPx(), 10.dp.toPx())
                close()
            }
            drawScope
                .drawPath(
                    path = trianglePath,
                    color = secondaryMajorColor
                )
            drawScope.drawLine(
                start = Offset(currentIndex, 9.dp.toPx()),
                end = Offset(currentIndex, 56.dp.toPx()),
                color = secondaryMajorColor,
                strokeWidth = 2.dp.toPx()
            )
        }
    } finally {
        drawScope.drawContext.transform
            .translate(-scrollX, -0f)
    }
}

/**
 * Rounds the ruler scroll to a multiple of tickGap and animates there. The mirroring effect then
 * moves the labels to the matching whole step.
 */
private fun snapToNearestTick(
    state: ScrollState,
    tickGap: Ref.IntRef,
    scope: CoroutineScope
) {
    val snapOffset = state.value
    val intra = snapOffset % tickGap.element
    val currentBase = (snapOffset / tickGap.element) * tickGap.element
    // Halfway or less rounds down, more rounds up. With gap 54, 600 snaps to 540 and 590 snaps to
    // 594. 594 becomes label scroll 1980, which reads 17.1.
    val snapped = if (intra > tickGap.element / 2f) currentBase + tickGap.element else currentBase
    // The scroll animation suspends, so it runs in the passed scope rather than inside the gesture
    // handler.
    scope.launch {
        state.animateScrollTo(snapped)
    }
}

/**
 * Public entry used by the drag callbacks; it delegates unchanged.
 */
fun snapToTick(
    state: ScrollState,
    tickGap: Ref.IntRef,
    scope: CoroutineScope
) {
    snapToNearestTick(state, tickGap, scope)
}

/**
 * Formats to one decimal and falls back to the plain float text if formatting throws.
 */
fun formatValue(value: Float): String {
    return try {
        "%.1f".format(value)
    } catch (e: Exception) {
        value.toString()
    }
}
