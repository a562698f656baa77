package app.loading2

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * The default colors are derived from color, so passing only color also retints the tail, while
 * passing colors leaves the head on color. strokeWidth is in pixels, not dp, so its size relative
 * to the 30dp box changes with screen density.
 */
@Preview
@Composable
fun ThreeTadpole(
    modifier: Modifier = Modifier // 修饰符，用于布局等配置
        .size(30.dp), // 设置控件大小为 30dp
    duration: Int = 2000, // 动画一个循环的总时长（毫秒）
    delay: Int = 0, // 动画开始前的延迟时间（毫秒）
    strokeWidth: Float = 8f, // 绘制线条的宽度
    color: Color = MaterialTheme.colorScheme.primary, // 主颜色，默认主题主色调
    colors: Triple<Color, Color, Color> = Triple( // 三个不同透明度的颜色组合
        color.copy(alpha = .25f),
        color.copy(alpha = .5f),
        color.copy(alpha = .75f),
    )
) {
    // ================== 创建无限动画过渡效果 ==================
    val transition = rememberInfiniteTransition("") // 创建一个无限动画的过渡对象

    // 定义一个旋转角度的动画属性，从 0 度变化到 360 度，用于旋转动画
    val rotation by transition.animateFloat(
        initialValue = 0f, // 初始角度
        targetValue = 360f, // 目标角度
        animationSpec = infiniteRepeatable(tween(
        durationMillis = duration / 2, // 动画一次循环的时长（毫秒），这里是总时长的一半
        easing = EaseInOut // 缓动函数，使动画更平滑
        ), repeatMode = RepeatMode.Restart, initialStartOffset = StartOffset(delay)), // 重复模式为重新开始动画，仅在开始前延迟 delay 毫秒
        label = ""
    )

    // ================== 动画逻辑 ==================
    // 使用 Canvas 进行绘制
    Canvas(modifier, onDraw = {
        // 绘制三个关节 ===================================================
        with(center) { // 将当前中心点作为变换的参考点
            val nd = this
            // rotation is read inside onDraw, so each animation frame triggers a redraw only, not
            // a recomposition. The 0–360 animation gets duration / 2 ms, using integer division:
            // 2000 gives 1000, and an odd value drops the remainder.
            withTransform({ rotate(rotation, nd) }) { // 将整个 Canvas 根据 rotation 旋转，旋转中心为 nd
                // Without topLeft or size, drawArc spans the whole canvas, so the arcs follow the
                // oval inscribed in it. Angles run clockwise from 3 o'clock. The three 20°
                // segments are contiguous from 210° to 270°, and alpha rises toward the head.
                // Changing a sweep means the following start angles must move as well.
                drawArc( // 绘制第一个圆弧，颜色为 colors.first
                    color = colors.first,
                    startAngle = 210f, // 圆弧起始角度
                    sweepAngle = 20f, // 圆弧扫过的角度
                    useCenter = false, // 圆弧是否接触圆心，false 表示不接触圆心
                    style = Stroke(strokeWidth, cap = StrokeCap.Round) // 绘制线条样式为圆弧线条，线条宽度为 strokeWidth
                )
                drawArc( // 绘制第二个圆弧，颜色为 colors.second
                    color = colors.second,
                    startAngle = 230f, // 圆弧起始角度
                    sweepAngle = 20f, // 圆弧扫过的角度
                    useCenter = false, // 圆弧是否接触圆心，false 表示不接触圆心
                    style = Stroke(strokeWidth, cap = StrokeCap.Round) // 绘制线条样式为圆弧线条，线条宽度为 strokeWidth
                )
                drawArc( // 绘制第三个圆弧，颜色为 colors.third
                    color = colors.third,
                    startAngle = 250f, // 圆弧起始角度
                    sweepAngle = 20f, // 圆弧扫过的角度
                    useCenter = false, // 圆弧是否接触圆心，false 表示不接触圆心
                    style = Stroke(strokeWidth, cap = StrokeCap.Round) // 绘制线条样式为圆弧线条，线条宽度为 strokeWidth
                )
                // 270° points straight up, so the head sits at top centre, where the 250°–270° arc
                // ends. Its centre is half a stroke below the top edge. It is drawn after the
                // arcs, so it paints over their ends.
                drawCircle( // 绘制一个圆形，颜色为 color，半径为 strokeWidth
                    color = color, // 填充颜色为 color
                    radius = strokeWidth, // 圆形半径为 strokeWidth
                    center = Offset( // 圆形的中心位置
                        nd.x, // x 坐标
                        strokeWidth / 2 // y 坐标，位于圆心上方
                    )
                )
            }
        }
        // 绘制三个关节 ===================================================
        with(center) {
            val nd = this
            // The +120° and +240° copies space the three tadpoles evenly around the same pivot.
            // They all read the single rotation value, so they never drift apart.
            withTransform({ rotate(rotation + 120f, nd) }) { // 代码逻辑与第一个块相同，这次额外顺时针旋转 120 度
                drawArc( // 绘制一个圆弧，颜色为 colors.first
                    color = colors.first,
                    startAngle = 210f, // 圆弧起始角度
                    sweepAngle = 20f, // 圆弧扫过的角度
                    useCenter = false, // 圆弧是否接触圆心，false 表示不接触圆心
                    style = Stroke(strokeWidth, cap = StrokeCap.Round) // 绘制线条样式为圆弧线条，线条宽度为 strokeWidth
                )
                drawArc( // 绘制一个圆弧，颜色为 colors.second
                    color = colors.second,
                    startAngle = 230f, // 圆弧起始角度
                    sweepAngle = 20f, // 圆弧扫过的角度
                    useCenter = false, // 圆弧是否接触圆心，false 表示不接触圆心
                    style = Stroke(strokeWidth, cap = StrokeCap.Round) // 绘制线条样式为圆弧线条，线条宽度为 strokeWidth
                )
                drawArc( // 绘制一个圆弧，颜色为 colors.third
                    color = colors.third,
                    startAngle = 250f, // 圆弧起始角度
                    sweepAngle = 20f, // 圆弧扫过的角度
                    useCenter = false, // 圆弧是否接触圆心，false 表示不接触圆心
                    style = Stroke(strokeWidth, cap = StrokeCap.Round) // 绘制线条样式为圆弧线条，线条宽度为 strokeWidth
                )
                drawCircle(
                    color = color, // 填充颜色为 color
                    radius = strokeWidth, // 圆形半径为 strokeWidth
                    center = Offset( // 圆形的中心位置
                        nd.x, // x 坐标
                        strokeWidth / 2 // y 坐标，位于圆心上方
                    )
                )
            }
        }
        // 绘制三个关节 ===================================================
        with(center) {
            val nd = this
            // With the 0° and 120° copies, this 240° copy completes the even spacing around the
            // circle.
            withTransform({ rotate(rotation + 240f, nd) }) { // 代码逻辑与第一个块相同，这次额外顺时针旋转 240 度
                drawArc(
                    color = colors.first,
                    startAngle = 210f, // 圆弧起始角度
                    sweepAngle = 20f, // 圆弧扫过的角度
                    useCenter = false, // 圆弧是否接触圆心，false 表示不接触圆心
                    style = Stroke(strokeWidth, cap = StrokeCap.Round) // 绘制线条样式为圆弧线条，线条宽度为 strokeWidth
                )
                drawArc(
                    color = colors.second,
                    startAngle = 230f, // 圆弧起始角度
                    sweepAngle = 20f, // 圆弧扫过的角度
                    useCenter = false, // 圆弧是否接触圆心，false 表示不接触圆心
                    style = Stroke(strokeWidth, cap = StrokeCap.Round) // 绘制线条样式为圆弧线条，线条宽度为 strokeWidth
                )
                drawArc(
                    color = colors.third,
                    startAngle = 250f, // 圆弧起始角度
                    sweepAngle = 20f, // 圆弧扫过的角度
                    useCenter = false, // 圆弧是否接触圆心，false 表示不接触圆心
                    style = Stroke(strokeWidth, cap = StrokeCap.Round) // 绘制线条样式为圆弧线条，线条宽度为 strokeWidth
                )
                drawCircle( // 绘制一个圆形，颜色为 color，半径为 strokeWidth
                    color = color, // 填充颜色为 color
                    radius = strokeWidth, // 圆形半径为 strokeWidth
                    center = Offset( // 圆形的中心位置
                        nd.x, // x 坐标
                        strokeWidth / 2 // y 坐标，位于圆心上方
                    )
                )
            }
        }
    })
}
