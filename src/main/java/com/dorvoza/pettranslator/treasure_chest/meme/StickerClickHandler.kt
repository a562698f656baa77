/*
 * Turns a sticker selection into an add on the touch controller: invoking the object calls
 * onStickerSelected, which launches a coroutine in the given scope and passes the sticker with an
 * empty callback.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

import com.dorvoza.pettranslator.bean.StickersBean
import app.sticker.touch.StickerTouchController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StickerClickHandler(
    val scope: CoroutineScope,
    val touchController: StickerTouchController,
) : Function1<StickersBean, Unit> {
    fun onStickerSelected(sticker: StickersBean) {
        scope.launch {
            touchController.addSticker(
                sticker
            ) {
            }
        }
    }

    /**
     * Implementing Function1 lets the handler be passed anywhere a (StickersBean) -> Unit callback
     * is expected.
     */
    override operator fun invoke(sticker: StickersBean) {
        onStickerSelected(sticker)
    }
}
