/*
 * Turns horizontal drags into a camera zoom value on a logarithmic scale and draws it as a
 * rotating dial of tick marks, of which only the top part shows. ZoomController owns the state:
 * the zoom value, a bounded Animatable holding the dial rotation in radians, and timers that hide
 * the dial and the value pill. Drags, fling decay, preset taps and an external targetZoom all move
 * the rotation and the zoom. zoomToAngle, zoomToDialAngle and angleToZoom convert between the two,
 * so the rotation for a zoom puts that zoom at the top of the arc, π/2. ZoomDial only reads zoom
 * and rotation and paints the dial with polar coordinates, and offsetLayout lets the dial and pill
 * overlay the content above the controller.
 */
package zoom2

import android.graphics.Paint
import app.theme2.AppColors
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Every tick the dial can draw. A level shows only if it lies in minZoom..maxZoom, and ZoomDial
 * uses the first entry as the fallback highlighted level when no tick is in view.
 */
private val zoomLevels = listOf(
    0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
    1.25f, 1.5f, 1.75f, 2.0f, 2.5f, 3.0f, 3.25f, 3.5f, 3.75f,
    4.0f, 4.25f, 4.5f, 4.75f, 5.0f, 5.5f,
    6.0f, 6.5f, 7.0f, 7.5f, 8.0f, 8.5f, 9.0f, 9.5f, 10.0f,
)

/**
 * Levels drawn with longer ticks and a numeric label. Each one is also in zoomLevels, so the exact
 * float equality used in ZoomDial matches them.
 */
private val majorZoomLevels = setOf(0.5f, 1.0f, 2.0f, 3.0f, 5.0f, 10.0f)

/**
 * Rotary dial for camera zoom. Appears while the user drags; a pill
 * shows the current level briefly when [targetZoom] changes. [minZoom] and
 * [maxZoom] bound the dial range. Tapping a preset springs the dial to that value.
 */
@Composable
fun ZoomController(
    modifier: Modifier = Modifier,
    minZoom: Float = 0.5f,
    maxZoom: Float = 10.0f,
    /** When non-null, snaps the dial to this value and shows the label pill. */
    targetZoom: Float? = null,
    onZoomChange: (Float) -> Unit = {},
    onVisibilityChange: (Boolean) -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    // Zoom shown by the dial, pill and presets. It starts at 1.0 and follows targetZoom only once
    // that effect runs.
    var zoom by remember { mutableFloatStateOf(1.0f) }
    var showDial by remember { mutableStateOf(false) }
    var showZoomLabel by remember { mutableStateOf(false) }
    // Pending timers for hiding the dial and the pill. Each is cancelled before a new one is
    // stored, so only the latest delay takes effect.
    var hideJob by remember { mutableStateOf<Job?>(null) }
    var labelJob by remember { mutableStateOf<Job?>(null) }
    // Dial rotation in radians, started where zoom 1.0 sits at the top. With minZoom 0.5 and
    // maxZoom 10, ln(2)/ln(20) ≈ 0.231, so zoomToAngle gives (1 − 0.231)·π ≈ 2.415 and the
    // rotation starts at π/2 − 2.415 ≈ −0.844.
    val dragAngle = remember { Animatable(zoomToDialAngle(1.0f, minZoom, maxZoom)) }
    val velocityTracker = remember { VelocityTracker() }

    // Runs on every change of showDial, including the first composition with false.
    LaunchedEffect(showDial) { onVisibilityChange(showDial) }

    // For any minZoom < maxZoom the bounds come out as −π/2 (minZoom) and π/2 (maxZoom). The snap
    // is still needed because under a new range the same zoom maps to a different angle.
    LaunchedEffect(minZoom, maxZoom) {
        val lo = min(zoomToDialAngle(maxZoom, minZoom, maxZoom), zoomToDialAngle(minZoom, minZoom, maxZoom))
        val hi = max(zoomToDialAngle(maxZoom, minZoom, maxZoom), zoomToDialAngle(minZoom, minZoom, maxZoom))
        dragAngle.updateBounds(lo, hi)
        dragAngle.snapTo(zoomToDialAngle(zoom.coerceIn(minZoom, maxZoom), minZoom, maxZoom))
    }

    // Hides the dial after delayMs unless another call or a new drag cancels the job first.
    fun scheduleHide(delayMs: Long = 1500L) {
        hideJob?.cancel()
        hideJob = scope.launch {
            delay(delayMs)
            showDial = false
        }
    }

    // Turns the clamped rotation back into the angle zoomToAngle would give, then into a zoom
    // through angleToZoom. The zoom is reported through onZoomChange on every call, including each
    // decay frame.
    fun applyDragZoom(angle: Float) {
        val lo = min(zoomToDialAngle(maxZoom, minZoom, maxZoom), zoomToDialAngle(minZoom, minZoom, maxZoom))
        val hi = max(zoomToDialAngle(maxZoom, minZoom, maxZoom), zoomToDialAngle(minZoom, minZoom, maxZoom))
        val clampedAngle = PI.toFloat() / 2f - angle.coerceIn(lo, hi)
        zoom = angleToZoom(clampedAngle, minZoom, maxZoom).coerceIn(minZoom, maxZoom)
        onZoomChange(zoom)
    }

    // Keyed on the value, so passing the same targetZoom again does not re-run it. It clamps to
    // the range and moves zoom and dial without animation and without calling onZoomChange. It
    // then shows the pill for 1.5 s, restarting any pending timer.
    LaunchedEffect(targetZoom) {
        val t = targetZoom ?: return@LaunchedEffect
        val clamped = t.coerceIn(minZoom, maxZoom)
        zoom = clamped
        dragAngle.snapTo(zoomToDialAngle(clamped, minZoom, maxZoom))
        showZoomLabel = true
        labelJob?.cancel()
        labelJob = scope.launch {
            delay(1500L)
            showZoomLabel = false
        }
    }

    // Fades the presets out while the dial shows and back in when it hides.
    val presetsAlpha by animateFloatAsState(
        targetValue = if (showDial) 0f else 1f,
        label = "presetsAlpha",
    )

    // The 0.5× preset is offered only when the range reaches down to 0.5.
    val presetZooms = if (minZoom <= 0.5f) {
        listOf(0.5f, 1.0f, 2.0f)
    } else {
        listOf(1.0f, 2.0f)
    }
    val presetLabels = if (minZoom <= 0.5f) {
        listOf("0.5×", "1×", "2×")
    } else {
        listOf("1×", "2×")
    }
    // Highlights the preset whose band holds zoom, with the boundaries at 0.75 and 1.5. For
    // example, minZoom 0.5 and zoom 1.2 give index 1 (1×), while minZoom 1.0 and zoom 3.0 give the
    // last index, 2×.
    val activePresetIndex = when {
        minZoom <= 0.5f && zoom < 0.75f -> 0
        zoom < 1.5f -> if (minZoom <= 0.5f) 1 else 0
        else -> presetZooms.lastIndex
    }

    Box(
        // Keyed on the range, so a new range restarts the gesture with the current bounds and
        // callback.
        modifier = modifier.pointerInput(minZoom, maxZoom) {
            // Dragging left raises the zoom: the horizontal step divided by 1.45 times the
            // control's height gives radians, so on a 300 px tall control a 43.5 px leftward drag
            // adds 0.1 rad. Each step is clamped to the bounds and applied to zoom at once, while
            // the Animatable snap runs in a coroutine. A drag start cancels the pending hide,
            // hides the pill and stops any fling or spring still turning the dial.
            detectDragGestures(
                onDragStart = {
                    hideJob?.cancel()
                    showDial = true
                    showZoomLabel = false
                    velocityTracker.resetTracking()
                    scope.launch { dragAngle.stop() }
                },
                onDrag = { change, drag ->
                    change.consume()
                    velocityTracker.addPosition(change.uptimeMillis, change.position)
                    val sensitivity = size.height * 1.45f
                    val delta = -drag.x / sensitivity
                    val lo = min(zoomToDialAngle(maxZoom, minZoom, maxZoom), zoomToDialAngle(minZoom, minZoom, maxZoom))
                    val hi = max(zoomToDialAngle(maxZoom, minZoom, maxZoom), zoomToDialAngle(minZoom, minZoom, maxZoom))
                    val next = (dragAngle.value + delta).coerceIn(lo, hi)
                    scope.launch { dragAngle.snapTo(next) }
                    applyDragZoom(next)
                },
                onDragEnd = {
                    val velocity = velocityTracker.calculateVelocity()
                    scope.launch {
                        // Converts the fling velocity from px/s to rad/s with the same scale as
                        // dragging, then damps it to 60 %.
                        val sensitivity = size.height * 1.45f
                        val decayVel = -velocity.x / sensitivity * 0.6f
                        // Decays until the velocity dies out or the Animatable reaches its bounds,
                        // updating zoom on each frame.
                        dragAngle.animateDecay(decayVel, exponentialDecay(frictionMultiplier = 2.5f)) {
                            applyDragZoom(value)
                        }
                        // Reached after the decay ends, so the dial stays up for 1.5 s after the
                        // fling settles.
                        scheduleHide(1500L)
                    }
                },
                onDragCancel = { scheduleHide(800L) },
            )
        },
        contentAlignment = Alignment.Center,
    ) {
        // Drawn above the controller's bottom edge through offsetLayout, so the 140 dp dial does
        // not enlarge the Box.
        AnimatedVisibility(
            visible = showDial,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .offsetLayout(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            ZoomDial(
                zoom = zoom,
                dialAngle = dragAngle.value,
                minZoom = minZoom,
                maxZoom = maxZoom,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp),
            )
        }

        // Pill showing the zoom to one decimal after targetZoom changes. Its 60 dp bottom padding
        // lifts it above the presets.
        AnimatedVisibility(
            visible = showZoomLabel,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .offsetLayout(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Box(
                modifier = Modifier
                    .padding(bottom = 60.dp)
                    .background(Color(0x99000000), RoundedCornerShape(20.dp))
                    .border(1.dp, AppColors.accent, RoundedCornerShape(20.dp))
                    .padding(horizontal = 14.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "%.1f×".format(zoom),
                    color = AppColors.accent,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        Row(
            modifier = Modifier
                .alpha(presetsAlpha)
                .padding(bottom = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            presetZooms.forEachIndexed { index, value ->
                val selected = index == activePresetIndex
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .background(
                            if (selected) Color(0x99000000) else Color.Transparent,
                            CircleShape,
                        )
                        .noFeedbackClick {
                            // Sets and reports the zoom at once, while the dial rotation springs
                            // to the matching angle in the background.
                            zoom = value
                            onZoomChange(value)
                            val target = zoomToDialAngle(value, minZoom, maxZoom)
                            scope.launch {
                                dragAngle.animateTo(
                                    targetValue = target,
                                    animationSpec = spring(),
                                )
                            }
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = presetLabels[index],
                        color = if (selected) AppColors.accent else Color.White,
                        fontSize = 11.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            }
        }
    }
}

/**
 * Draws a circular segment whose visible arc spans π/10 to 9π/10, with ticks turned by dialAngle
 * and a fixed pointer and zoom value at π/2. Angles count counterclockwise from the positive x
 * axis with y up, and polar converts them to screen points.
 */
@Composable
private fun ZoomDial(
    zoom: Float,
    dialAngle: Float,
    minZoom: Float,
    maxZoom: Float,
    modifier: Modifier = Modifier,
) {
    Canvas(modifier = modifier) {
        // Compose arc angles run clockwise from 3 o'clock with y down, so 198° to 342° is the top
        // of the circle, 72° to either side of straight up, matching π/10 to 9π/10.
        val startAngleDeg = 198f
        val sweepDeg = 144f
        // Visible part of the dial, from π/10 to 9π/10 radians.
        val minVisibleAngle = 0.31415927f
        val maxVisibleAngle = 2.8274336f
        val margin = 6.dp.toPx()
        // Puts the arc ends at the canvas bottom: an end lies radius·sin(π/10) ≈ 0.309·radius
        // above cy, so y = margin + 0.691·radius = size.height. The top of the circle lands margin
        // px below the canvas top.
        val radius = (size.height - margin) / (1f - sin(minVisibleAngle))
        val cx = size.width / 2f
        val cy = radius + margin

        val sweepPath = Path().apply {
            val r = Rect(cx - radius, cy - radius, cx + radius, cy + radius)
            // forceMoveTo starts a new contour at the arc start, and close adds the chord, so the
            // fill is the segment between arc and chord.
            arcTo(r, startAngleDeg, sweepDeg, true)
            close()
        }
        drawPath(sweepPath, Color(0x99000000))

        // Radii step inward from the rim: 3 dp to the pointer base, 8 dp more to the pointer tip,
        // and 2 dp more to the outer tick ends.
        val tickRadius = radius - 3.dp.toPx()
        val arrowTipRadius = tickRadius - 8.dp.toPx()
        val majorTick = 17.dp.toPx()
        val minorTick = 15.dp.toPx()
        val labelPad = 2.dp.toPx()
        val outerR = arrowTipRadius - labelPad

        val visibleLevels = zoomLevels.filter { it in minZoom..maxZoom }
        // The highlighted level is the visible one whose screen angle is closest to π/2, the tick
        // under the pointer.
        val nearest = visibleLevels
            .filter { zoomToAngle(it, minZoom, maxZoom) + dialAngle in minVisibleAngle..maxVisibleAngle }
            .minByOrNull { abs(zoomToAngle(it, minZoom, maxZoom) + dialAngle - PI.toFloat() / 2f) }
            ?: zoomLevels.first()

        val labelPaint = Paint().apply {
            textAlign = Paint.Align.CENTER
            textSize = 8.dp.toPx()
            isAntiAlias = true
        }
        val zoomValuePaint = Paint().apply {
            color = android.graphics.Color.argb(255, 255, 215, 0)
            textSize = 15.dp.toPx()
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
            isAntiAlias = true
        }
        val nativeCanvas = drawContext.canvas.nativeCanvas

        for (level in zoomLevels) {
            if (level !in minZoom..maxZoom) continue
            // A tick's screen angle is its zoomToAngle plus the rotation. When the rotation equals
            // zoomToDialAngle(zoom), the current zoom lands on π/2 and higher levels lie to its
            // right.
            val screenAngle = zoomToAngle(level, minZoom, maxZoom) + dialAngle
            if (screenAngle < minVisibleAngle || screenAngle > maxVisibleAngle) continue
            val isMajor = level in majorZoomLevels
            val isNearest = level == nearest

            val tickLen = if (isMajor) majorTick else minorTick
            val innerR = outerR - tickLen
            val tickColor = when {
                isNearest -> AppColors.accent
                isMajor -> Color.White
                else -> Color(0xFF999999)
            }
            drawLine(
                color = tickColor,
                start = polar(cx, cy, innerR, screenAngle),
                end = polar(cx, cy, outerR, screenAngle),
                strokeWidth = 1.dp.toPx(),
                cap = StrokeCap.Round,
            )

            if (isMajor) {
                val labelPos = polar(cx, cy, outerR - majorTick - 7.dp.toPx(), screenAngle)
                // Major levels other than 0.5 are whole numbers, so toInt loses nothing.
                val label = if (level == 0.5f) "0.5" else "${level.toInt()}"
                // Tilts each label along its tick. A tick at π/3 gives 30°, and the native canvas
                // turns positive degrees clockwise, so that label leans right.
                val textAngleDeg = (PI / 2 - screenAngle).toFloat() * (180f / PI.toFloat())
                labelPaint.color = if (isNearest) {
                    android.graphics.Color.argb(255, 255, 215, 0)
                } else {
                    android.graphics.Color.WHITE
                }
                // save and restoreToCount keep the rotation from carrying over to later labels and
                // the zoom value, even if drawText throws.
                val checkpoint = nativeCanvas.save()
                try {
                    nativeCanvas.rotate(textAngleDeg, labelPos.x, labelPos.y)
                    nativeCanvas.drawText(label, labelPos.x, labelPos.y + 3.dp.toPx(), labelPaint)
                } finally {
                    nativeCanvas.restoreToCount(checkpoint)
                }
            }
        }

        val topPos = polar(cx, cy, tickRadius, PI.toFloat() / 2f)
        val arrowTip = polar(cx, cy, arrowTipRadius, PI.toFloat() / 2f)
        val arrow = Path().apply {
            moveTo(arrowTip.x, arrowTip.y)
            // At π/2, sin is 1 and cos is about 0, so these points sit 3 dp left and right of
            // topPos. That gives a 6 dp base, with the tip 8 dp below it pointing at the ticks.
            lineTo(
                topPos.x + 3.dp.toPx() * sin(PI.toFloat() / 2f),
                topPos.y + 3.dp.toPx() * cos(PI.toFloat() / 2f),
            )
            lineTo(
                topPos.x - 3.dp.toPx() * sin(PI.toFloat() / 2f),
                topPos.y - 3.dp.toPx() * cos(PI.toFloat() / 2f),
            )
            close()
        }
        drawPath(arrow, AppColors.accent)

        // Prints the current zoom inside the ring of major labels, at the top.
        val zoomLabelPos = polar(cx, cy, outerR - majorTick - 14.dp.toPx(), PI.toFloat() / 2f)
        nativeCanvas.drawText(
            "%.1f×".format(zoom),
            zoomLabelPos.x,
            zoomLabelPos.y + 5.dp.toPx(),
            zoomValuePaint,
        )
    }
}

/**
 * Maps zoom to angle on a log scale, with minZoom at π and maxZoom at 0, so equal zoom ratios get
 * equal angular spacing. Needs 0 < minZoom < maxZoom, since ln(0) is infinite and equal bounds
 * divide by zero.
 */
private fun zoomToAngle(z: Float, minZoom: Float, maxZoom: Float): Float {
    val logMin = ln(minZoom); val logMax = ln(maxZoom)
    return ((1.0 - (ln(z) - logMin) / (logMax - logMin)) * PI).toFloat()
}

/** Dial rotation that puts [z] at the top of the arc (π/2). */
private fun zoomToDialAngle(z: Float, minZoom: Float, maxZoom: Float): Float =
    PI.toFloat() / 2f - zoomToAngle(z, minZoom, maxZoom)

/**
 * Inverse of zoomToAngle: angle π gives minZoom and angle 0 gives maxZoom.
 */
private fun angleToZoom(angle: Float, minZoom: Float, maxZoom: Float): Float {
    val logMin = ln(minZoom); val logMax = ln(maxZoom)
    return exp(logMin + (1f - angle / PI.toFloat()) * (logMax - logMin))
}

/**
 * Subtracts the sine because screen y grows downward, so positive angles point up from the center.
 */
private fun polar(cx: Float, cy: Float, radius: Float, angle: Float): Offset =
    Offset(cx + radius * cos(angle), cy - radius * sin(angle))

/** Takes no height in the layout and draws the content above its anchor. */
private fun Modifier.offsetLayout(): Modifier = this.layout { measurable, constraints ->
    val placeable = measurable.measure(constraints.copy(maxHeight = Int.MAX_VALUE))
    // The reported width still counts. Measuring with an unbounded max height lets the content
    // keep its full height even inside a short parent.
    layout(placeable.width, 0) {
        placeable.placeRelative(0, -placeable.height)
    }
}
