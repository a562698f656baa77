/*
 * Shows a step-by-step onboarding overlay: a dimmed full-screen layer with a rounded hole cut
 * around a highlighted element, a speech-bubble card placed by a Popup next to that element, and a
 * next button. GuidePage picks the step from index. Steps 1 to 6 take the highlighted bounds from
 * a shared SnapshotStateMap that other code fills, and step 7 measures its own card. Each step
 * only reports progress through onChange with the next index, so the caller owns and stores the
 * index. drawOverlayWithHole and inHeightClick are shared by every step that has a hole, so both
 * get the same rect.
 */
package com.dorvoza.pettranslator.calendar.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.constraintlayout.compose.ConstraintLayout
import coil3.compose.AsyncImage
import com.blankj.utilcode.util.SizeUtils
import com.dorvoza.pettranslator.calendar.R
import app.common.CalendarPrefs
import app.common.boundsInWindow
import app.common.throttledClickable
import app.theme2.AppColors

/**
 * Colour is in ARGB form: black with alpha 0xB3 out of 0xFF, about 70% opaque. The hole painter
 * uses it too, so every step dims to the same level.
 */
private val overlayColor = Color(0xB3000000)

/**
 * Dim layer with no content, shown for index -1; its click handler is empty, so the layer takes
 * taps without acting on them.
 */
@Composable
fun EmptyPage() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .throttledClickable {
            }
            .background(overlayColor)
    )
}

/**
 * Intro step with no highlighted element, so it uses a plain background instead of a hole. Next
 * moves to step 1, and the skip label calls onClose.
 */
@Composable
fun Page0(
    onChange: (Int) -> Unit,
    onClose: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .throttledClickable {
            }
            .background(overlayColor),
        contentAlignment = Alignment.TopStart
    ) {
        // Vertical bias runs from -1 at the top to 1 at the bottom, so -0.2 puts the bubble
        // slightly above centre and 0.8 puts the button near the bottom.
        GuideTextShow(
            modifier = Modifier.align(BiasAlignment(0f, -0.2f)),
            text = stringResource(R.string.guide_0)
        )
        NextButton(
            modifier = Modifier.align(BiasAlignment(0f, 0.8f)),
            onClick = { onChange(1) }
        )
        CloseButton(
            modifier = Modifier.align(Alignment.TopEnd),
            onClick = onClose
        )
    }
}

/**
 * Highlights the rect stored under key 1. Tapping inside the hole or pressing next both move to
 * step 2.
 */
@Composable
fun Page1(
    targetRect: Rect,
    onChange: (Int) -> Unit,
    cornerRadius: Float = 20f,
) {
    val density = LocalDensity.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .inHeightClick(targetRect) { onChange(2) }
            .drawOverlayWithHole(targetRect, cornerRadius)
    ) {
        // Popup offsets are in pixels, so each dp constant is converted with the current density
        // before it is taken from the rect. At density 3 the bubble sits 171px left of and 432px
        // above the target's top-left corner. toInt truncates each part on its own.
        val offsetX = targetRect.left.toInt() - with(density) { 57.dp.toPx().toInt() }
        val offsetY = targetRect.top.toInt() - with(density) { 144.dp.toPx().toInt() }
        Popup(
            alignment = Alignment.TopStart,
            offset = IntOffset(offsetX, offsetY)
        ) {
            GuideTextShow(
                modifier = Modifier,
                text = stringResource(R.string.guide_1)
            )
        }
        NextButton(modifier = Modifier.align(BiasAlignment(0f, 0.8f))) {
            onChange(2)
        }
    }
}

/**
 * Steps 2 to 4 differ only in their string and in the index passed on; layout and tap handling
 * come from CommonBottomGuide.
 */
@Composable
fun Page2(
    targetRect: Rect,
    onChange: (Int) -> Unit,
) {
    CommonBottomGuide(
        targetRect = targetRect,
        text = stringResource(R.string.guide_2),
    ) {
        onChange(3)
    }
}

@Composable
fun Page3(
    targetRect: Rect,
    onChange: (Int) -> Unit,
) {
    CommonBottomGuide(
        targetRect = targetRect,
        text = stringResource(R.string.guide_3),
    ) {
        onChange(4)
    }
}

@Composable
fun Page4(
    targetRect: Rect,
    onChange: (Int) -> Unit,
) {
    CommonBottomGuide(
        targetRect = targetRect,
        text = stringResource(R.string.guide_4),
    ) {
        onChange(5)
    }
}

/**
 * Same pattern as Page1, but the bubble sits 7dp right of and 207dp above the target, and the next
 * button is centred on screen.
 */
@Composable
fun Page5(
    targetRect: Rect,
    onChange: (Int) -> Unit,
    cornerRadius: Float = 20f,
) {
    val density = LocalDensity.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .inHeightClick(targetRect) { onChange(6) }
            .drawOverlayWithHole(targetRect, cornerRadius)
    ) {
        val offsetX = targetRect.left.toInt() + with(density) { 7.dp.toPx().toInt() }
        val offsetY = targetRect.top.toInt() - with(density) { 207.dp.toPx().toInt() }
        Popup(
            alignment = Alignment.TopStart,
            offset = IntOffset(offsetX, offsetY)
        ) {
            GuideTextShow(
                modifier = Modifier,
                text = stringResource(R.string.guide_5)
            )
        }
        NextButton(modifier = Modifier.align(Alignment.Center)) {
            onChange(6)
        }
    }
}

/**
 * Here the bubble is shifted 229dp left of the target so it sits toward the left of it; the next
 * index is 7.
 */
@Composable
fun Page6(
    targetRect: Rect,
    onChange: (Int) -> Unit,
    cornerRadius: Float = 20f,
    ) {
    val density = LocalDensity.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .inHeightClick(targetRect) { onChange(7) }
            .drawOverlayWithHole(targetRect, cornerRadius),
        contentAlignment = Alignment.TopStart
    ) {
        val offsetX = targetRect.left.toInt() - with(density) { 229.dp.toPx().toInt() }
        val offsetY = targetRect.top.toInt() - with(density) { 162.dp.toPx().toInt() }
        Popup(
            alignment = Alignment.TopStart,
            offset = IntOffset(offsetX, offsetY)
        ) {
            GuideTextShow(
                modifier = Modifier,
                text = stringResource(R.string.guide_6)
            )
        }
        NextButton(modifier = Modifier.align(BiasAlignment(0f, 0.8f))) {
            onChange(7)
        }
    }
}

/**
 * Final step with no outside rect. It measures its own reward card and uses those bounds for the
 * hole and the popup. It adds no inHeightClick, so taps on the card reach the card's own button.
 */
@Composable
fun Page7(
    onChange: (Int) -> Unit,
    cornerRadius: Float = 20f,
) {
    val density = LocalDensity.current
    // Bounds of the reward card, used for the overlay hole and the popup position
    var targetRect by remember { mutableStateOf(Rect.Zero) }

    // On the first pass targetRect is Rect.Zero, so the hole is empty and the popup is placed from
    // the origin. onGloballyPositioned then writes the real bounds, and that state change
    // recomposes the hole and the popup in place.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .drawOverlayWithHole(targetRect, cornerRadius)
    ) {
        Column(
            modifier = Modifier
                .size(316.dp, 242.dp)
                .align(Alignment.Center)
                .onGloballyPositioned { layoutCoordinates ->
                    targetRect = layoutCoordinates.boundsInWindow(0f)
                }
                .paint(painterResource(R.drawable.bg_get_dog_food)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            // The string is formatted with the fixed value 999.
            Text(
                text = stringResource(R.string.get_dog_food_x, 999),
                color = AppColors.Primary,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            AsyncImage(
                model = R.drawable.ic_dog_food,
                contentDescription = null,
                modifier = Modifier.padding(vertical = 24.dp)
            )
            // This button and the popup's next button both send 8, an index GuidePage draws
            // nothing for.
            Box(
                modifier = Modifier
                    .size(166.dp, 32.dp)
                    .background(AppColors.Primary, CircleShape)
                    .throttledClickable {
                        onChange(8)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.com),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
        // Same placement as CommonBottomGuide: 7dp right of the card's left edge and 30dp above
        // its bottom edge, in pixels.
        val offsetX = targetRect.left.toInt() + with(density) { 7.dp.toPx().toInt() }
        val offsetY = targetRect.bottom.toInt() - with(density) { 30.dp.toPx().toInt() }
        Popup(
            alignment = Alignment.TopStart,
            offset = IntOffset(offsetX, offsetY),
            content = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    AsyncImage(
                        model = R.drawable.ic_arrow_guide_13,
                        contentDescription = null,
                        modifier = Modifier
                            .size(27.52.dp, 86.5.dp)
                            .offset(y = 40.dp)
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    GuideTextShow(
                        modifier = Modifier.padding(start = 20.dp),
                        text = stringResource(R.string.guide_7)
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    NextButton(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        isLast = true
                    ) {
                        onChange(8)
                    }
                }
            }
        )
    }
}

/**
 * Returns before drawing anything while CalendarPrefs.showCalendarGuide is false. For steps 1 to 6
 * nothing is drawn until the map holds a rect under that index, so a step waits for its target to
 * be measured. Index 8 and any other unlisted value fall to else and draw nothing.
 */
@Composable
fun GuidePage(
    index: Int,
    map: SnapshotStateMap<Int, Rect>,
    onClose: () -> Unit,
    onChange: (Int) -> Unit,
) {
    if (!CalendarPrefs.showCalendarGuide) {
        return
    }
    when (index) {
        -1 -> EmptyPage()
        0 -> Page0(
            onChange = onChange,
            onClose = onClose
        )
        1 -> map[1]?.let { Page1(it, onChange = onChange) }
        2 -> map[2]?.let { Page2(it, onChange = onChange) }
        3 -> map[3]?.let { Page3(it, onChange = onChange) }
        4 -> map[4]?.let { Page4(it, onChange = onChange) }
        5 -> map[5]?.let { Page5(it, onChange = onChange) }
        6 -> map[6]?.let { Page6(it, onChange = onChange) }
        7 -> Page7(onChange = onChange)
        else -> {}
    }
}

/**
 * White 300dp text card with an image anchored to its top-right area.
 */
@Composable
fun GuideTextShow(modifier: Modifier, text: String) {
    // The 22dp top padding leaves room for the part of the image above the card: 29dp of its 58dp
    // height, since it is centred on the card's top edge.
    ConstraintLayout(
        modifier = modifier
            .padding(top = 22.dp)
    ) {
        val (image, textBox) = createRefs()

        Box(
            modifier = Modifier
                .width(300.dp)
                .background(Color.White, RoundedCornerShape(20.dp))
                .border(2.dp, Color.Black, RoundedCornerShape(20.dp))
                .padding(20.dp)
                .constrainAs(textBox) {

                },
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = text,
                color = Color.Black,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        AsyncImage(
            model = R.drawable.img_cat_dog_guide,
            contentDescription = null,
            modifier = Modifier
                .size(58.dp)
                .constrainAs(image) {
                    // Linking both the image's top and bottom to the card's top centres the image
                    // on that edge. Linking end to end lines its right side up with the card's
                    // right side.
                    top.linkTo(textBox.top)
                    bottom.linkTo(textBox.top)
                    end.linkTo(textBox.end)
                }
        )
    }
}

/**
 * Skip label in the top-end corner. The status bar inset and padding come before the caller's
 * modifier, so alignment is applied to the already padded text. The underline is drawn within the
 * area left after padding. The click handler is last in the chain, so only that inner area reacts.
 */
@Composable
private fun CloseButton(modifier: Modifier, onClick: () -> Unit) {
    Text(
        text = stringResource(R.string.skip_tutorial),
        modifier = Modifier
            .statusBarsPadding()
            .padding(start = 0.dp, top = 16.dp, end = 16.dp)
            .drawBehind { drawDivider() }
            .then(modifier)
            .throttledClickable {
                onClick()
            },
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium
    )
}

/**
 * Fixed 160x36dp button. The caller's modifier comes after the size, so alignment positions a box
 * whose size is already set. isLast swaps the label from next to the string used for the final
 * step.
 */
@Composable
private fun NextButton(
    modifier: Modifier,
    isLast: Boolean = false,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(160.dp, 36.dp)
            .then(modifier)
            .background(Color(0x33FFFFFF), RoundedCornerShape(12.dp))
            .border(
                1.dp,
                Color.White,
                RoundedCornerShape(12.dp)
            )
            .throttledClickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(if (isLast) R.string.com else R.string.next),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

// Underline along the bottom edge
private fun DrawScope.drawDivider() {
    // The line is centred on y = size.height, so half of its 2dp stroke falls below the element's
    // bounds.
    drawLine(
        color = Color.White,
        start = Offset(0f, size.height),
        end = Offset(size.width, size.height),
        strokeWidth = 2.dp.toPx()
    )
}

// Invokes onClick only for taps that land inside targetRect
@Composable
private fun Modifier.inHeightClick(
    targetRect: Rect,
    onClick: () -> Unit
): Modifier {
    // Keying pointerInput on targetRect restarts the detector when the rect changes. Without the
    // key, the lambda would keep testing the first rect it captured, such as Rect.Zero. The ranges
    // are inclusive, so taps exactly on an edge count as inside.
    return this.pointerInput(targetRect) {
        detectTapGestures { offset ->
            if (offset.x in targetRect.left..targetRect.right && offset.y in targetRect.top..targetRect.bottom) {
                onClick()
            }
        }
    }
}

/**
 * cornerRadius is taken as dp and turned into pixels by SizeUtils.dp2px. The default 20f becomes
 * 60px at density 3.
 */
private fun Modifier.drawOverlayWithHole(
    targetRect: Rect,
    cornerRadius: Float
): Modifier {
    return drawBehind {
        val overlayPath = Path().apply {
            // 使用RoundRect路径可以创建带圆角的镂空区域
            val radius = SizeUtils.dp2px(cornerRadius).toFloat()
            addRoundRect(RoundRect(targetRect, radius, radius))
        }
        // ClipOp.Difference paints the dim rect everywhere except inside the rounded rect, which
        // leaves the hole. An empty rect such as Rect.Zero leaves the whole screen dimmed.
        clipPath(path = overlayPath, clipOp = ClipOp.Difference) {
            drawRect(overlayColor)
        }
    }
}

@Composable
private fun CommonBottomGuide(
    targetRect: Rect,
    text: String,
    cornerRadius: Float = 20f,
    onClick: () -> Unit
) {
    // Shared layout for steps that put the bubble below the target. The hole, the tap-in-hole
    // handling and the next button all call the same onClick, so each way of advancing sends the
    // same index.
    val density = LocalDensity.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .inHeightClick(targetRect) { onClick() }
            .drawOverlayWithHole(targetRect, cornerRadius)
    ) {
        val offsetX = targetRect.left.toInt() + with(density) { 7.dp.toPx().toInt() }
        // The popup starts 30dp above the target's bottom edge. At density 2.5 a rect bottom of
        // 800px gives 800 - 75 = 725px, and the left shift is 7dp, or 17px after truncation.
        val offsetY = targetRect.bottom.toInt() - with(density) { 30.dp.toPx().toInt() }
        Popup(
            alignment = Alignment.TopStart,
            offset = IntOffset(offsetX, offsetY),
            content = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // offset moves the arrow down 40dp without changing its laid-out size. The
                    // spacer and bubble therefore stay where the unshifted arrow would put them,
                    // and the arrow overlaps the space below it.
                    AsyncImage(
                        model = R.drawable.ic_arrow_guide_13,
                        contentDescription = null,
                        modifier = Modifier
                            .size(27.52.dp, 86.5.dp)
                            .offset(y = 40.dp)
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    GuideTextShow(
                        modifier = Modifier.padding(start = 20.dp),
                        text = text
                    )
                }
            }
        )

        NextButton(modifier = Modifier.align(BiasAlignment(0f, 0.8f))) { onClick() }
    }
}
