/*
 * PageTransform that leaves every page's modifier exactly as given.
 */
package app.compose.pager

import androidx.compose.ui.Modifier
import com.lt.compose_views.compose_pager.ComposePagerState

/**
 * 不作任何处理的实现类
 */
internal object IdentityPageTransform: PageTransform{

    /**
     * Overriding applyToPage as well skips the default threshold check and the state.m lookup.
     */
    override fun applyToPage(state: ComposePagerState, scope: Size2, modifier: Modifier) = modifier

    override fun applyScale(fraction: Float, modifier: Modifier) = modifier
}
