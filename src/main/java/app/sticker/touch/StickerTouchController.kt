package app.sticker.touch

import android.graphics.Matrix
import android.widget.Toast
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import com.ralbenex.stickers.bean.MaterialStickers
import com.blankj.utilcode.util.NetworkUtils
import coil3.SingletonImageLoader
import coil3.asDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.prefs.ContextHolder
import java.util.concurrent.CancellationException

class StickerTouchController {

    /**
     * Stickers load one by one. The first failure skips every remaining item, the runnable and the
     * history record.
     */
    private suspend fun loadStickers(
        items: List<MaterialStickers>,
        startProcessing: Boolean,
        async: Boolean,
        lastResponse: Boolean,
        runnable: () -> Unit,
        first: Boolean
    ) {
        try {

            for (stickerInfo in items) {
                if (async) {
                    drawRender.requestRedraw()
                }

                val imageLoader = SingletonImageLoader.get(drawRender.application)
                val request = ImageRequest.Builder(drawRender.application)
                    .data(createSource(stickerInfo.path))
                    .size(maxCount)
                    .build()

                val target = imageLoader.execute(request)
                // Any other result is turned into an exception, so it takes the toast path in the
                // catch block.
                if (target is SuccessResult) {
                    val bitmap = target.image

                    val drawable = toOpaqueDrawable(bitmap.asDrawable(context.resources))
                    val matrix = Matrix().apply {
                        // Matrix.setValues reads nine values, so a shorter array throws and the
                        // load stops.
                        setValues(stickerInfo.matrix)
                    }

                    stickerViewOf.addStickerWithMatrix(
                        matrix,
                        stickerInfo.width,
                        stickerInfo.height,
                        drawable
                    ) {
                        it.label = stickerInfo.path
                        it.isSticker = first
                    }

                    // When true, the view redraws after every sticker. Otherwise it redraws once
                    // after the loop.
                    if (startProcessing) {
                        withContext(Dispatchers.Main) {
                            drawRender.invalidate()
                            onNeedVip(isNeedVip())
                        }
                    }

                } else {
                    throw RuntimeException()
                }

            }

            if (!startProcessing) {
                withContext(Dispatchers.Main) {
                    drawRender.invalidate()
                    onNeedVip(isNeedVip())
                }
            }

            withContext(Dispatchers.Main) {
                runnable.invoke()
                // History is recorded only for the last response, after the runnable.
                if (lastResponse) {
                    recordHistory()
                }
            }

        } catch (e: Exception) {
            // Rethrown so that coroutine cancellation is not reported as a load error.
            if (e is CancellationException) {
                throw e
            }
            // Every failure shows one of these two messages. Which one depends only on
            // NetworkUtils.isConnected().
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(
                    ContextHolder.getContext(), "网络未连接", Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    ContextHolder.getContext(), "网络超时", Toast.LENGTH_SHORT
                ).show()
            }
            // Redraws so that stickers added before the failure still appear.
            drawRender.invalidate()
        }
    }

}
