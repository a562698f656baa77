/*
 * Each call builds a new PaddingView with 30 dp and 40 dp virtual padding and installs a
 * TouchDrawHandler over the shared controller and proxy view as its proxy.
 */
package com.dorvoza.pettranslator.cutout.ui

import android.content.Context
import app.touch.TouchDrawHandler
import app.geometry2.DensityUtil
import app.overlay.ValroRelView
import app.padding.PaddingView
import app.sticker.touch.StickerTouchController

class ViewFactory(
    val controller: StickerTouchController,
    val proxyView: ValroRelView
) : (Context) -> PaddingView {
    override fun invoke(context: Context): PaddingView =
        PaddingView(context).apply {
            setVirtualPadding(
                DensityUtil.dp(30f),
                DensityUtil.dp(40f)
            )
            setProxy(TouchDrawHandler(controller, proxyView))
        }
}
