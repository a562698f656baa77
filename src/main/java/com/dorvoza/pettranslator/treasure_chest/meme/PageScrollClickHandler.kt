/*
 * Turns a page-item click into an animated pager scroll. invoke forwards to onPageItemClick, which
 * launches a coroutine in the given scope that animates the pager to the clicked page.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

import androidx.compose.foundation.pager.PagerState
import com.dorvoza.pettranslator.bean.GetStickersIdBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 页面滚动点击事件处理器
 * 包含响应页面项的点击事件处理函数
 * 协程作用域驱动的页面滚动动画
 *
 * @param scope 用于启动协程的作用域
 * @param pagerState 分页器状态控制对象
 */
class PageScrollClickHandler(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
) : (Int, GetStickersIdBean) -> Unit {
    override fun invoke(
        page: Int,
        bean: GetStickersIdBean
    ) = onPageItemClick(page, bean)

    fun onPageItemClick(
        page: Int,
        bean: GetStickersIdBean
    ) {
        // 协程实现平滑滚动动画
        scope.launch {
            // animateScrollToPage is a suspend call, so it needs the launched coroutine;
            // cancelling the scope stops the animation.
            pagerState.animateScrollToPage(page)
        }
    }
}
