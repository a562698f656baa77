/*
 * A factory of type (Context) -> PaddingView. Each call builds a new PaddingView, sets its virtual
 * padding to 30 and 40 dp converted by DensityUtil, and installs a TouchDrawHandler that wraps the
 * touch controller and the draw view.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

import android.content.Context
import app.geometry2.DensityUtil
import app.touch.TouchDrawHandler
import app.overlay.ValroRelView
import app.padding.PaddingView
import app.sticker.touch.StickerTouchController

/**
 * 贴纸视图工厂
 *
 * @param proxy 贴纸触摸控制器
 * @param drawRender 传给代理的绘制视图
 */
class StickerViewFactory(
    private val proxy: StickerTouchController,
    private val drawRender: ValroRelView
) : (Context) -> PaddingView {

    override fun invoke(context: Context): PaddingView = PaddingView(context).apply {
        // 配置虚拟边距
        setVirtualPadding(DensityUtil.dp(30f), DensityUtil.dp(40f))

        // 设置代理
        setProxy(TouchDrawHandler(proxy, drawRender))
    }
}
