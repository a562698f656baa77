/*
 * Builds a crossfade from whatever the target currently shows to the loaded result using
 * CrossfadeDrawable, then hands it to the target's success or error callback. The Factory decides
 * per result: non-success results and memory-cache hits get Coil's NONE transition, and all other
 * successful loads get a crossfade. Both the class and its Factory reject durations of zero or
 * less with IllegalArgumentException.
 */
package transition

import coil.decode.DataSource
import coil.drawable.CrossfadeDrawable
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.transition.Transition
import coil.transition.TransitionTarget

/**
 * 一个[Transition]从占位符或空白过渡到图像加载。
 *
 * 过渡动画由[CrossfadeDrawable]实现。
 *
 * @param durationMillis 交叉淡入淡出动画的持续时间（以毫秒为单位），必须大于 0。
 * @param crossfadeEnabled 作为 preferExactIntrinsicSize 传给[CrossfadeDrawable]。
 */
class CrossfadeTransition @JvmOverloads constructor(
    private val target: TransitionTarget,
    private val result: ImageResult,
    val durationMillis: Int = DEFAULT_DURATION,
    val crossfadeEnabled: Boolean = false,
) : Transition {

    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        val drawable = target.drawable
        val result = result
        // fadeStart is false only for a successful result whose placeholder was cached, so in that
        // case the start drawable is not faded out.
        val transitionDrawable = CrossfadeDrawable(
            start = drawable,
            end = result.drawable,
            scale = result.request.scale,
            durationMillis = durationMillis,
            fadeStart = result !is SuccessResult || !result.isPlaceholderCached,
            preferExactIntrinsicSize = crossfadeEnabled
        )

        // Direct construction can pass an ErrorResult, which goes to onError; the Factory itself
        // only builds this class for SuccessResult.
        when (result) {
            is SuccessResult -> target.onSuccess(transitionDrawable)
            is ErrorResult -> target.onError(transitionDrawable)
        }
    }

    data class Factory @JvmOverloads constructor(
        val durationMillis: Int = DEFAULT_DURATION,
        val crossfadeEnabled: Boolean = false
    ): Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, result: ImageResult): Transition {
            if (result !is SuccessResult) {
                return Transition.Factory.NONE.create(target, result)
            }

            // Example: a memory-cache hit returns NONE, while a disk or network load with the
            // default settings crossfades over 100 ms.
            when (result.dataSource) {
                // 在内存缓存情况下不应用动画。
                DataSource.MEMORY_CACHE -> return Transition.Factory.NONE.create(target, result)

                // 针对其他所有[DataSource]应用交叉淡入化动画
                else -> return CrossfadeTransition(target, result, durationMillis, crossfadeEnabled)
            }
        }
    }

    private companion object {
        /**
         * Default crossfade length in milliseconds, shared by both constructors.
         */
        private const val DEFAULT_DURATION = 100
    }
}
