/*
 * Implements LoadRequest by showing an interaction ad at once through the given AdProvider,
 * choosing the overload with or without a codeId; it never changes its load state.
 */
package com.belroro.ads

import androidx.activity.ComponentActivity

/**
 *Description: 默认加载器
 */
internal open class AdLoader(
    private val adUtils: AdsUtils.AdProvider,
    private val codeId: String?
) : LoadRequest {

    /**
     * Returns the provider's boolean result: false as soon as showInteraction reports failure,
     * otherwise true. The listener and the vararg values come unpacked from LoadParams.
     */
    override fun loadAd(
        appCompatActivity: ComponentActivity,
        params: LoadRequest.LoadParams
    ): Boolean {
        val listener: AdsUtils.ShowListener? = params.listener
        val p = params.params
        // A null codeId selects the provider's default-code overload; any non-null value,
        // including an empty one, goes to the explicit-code overload.
        if (codeId == null) {
            // 使用默认 codeId
            if (!adUtils.showInteraction(appCompatActivity, listener, *p)) {
                return false // 广告显示失败，直接返回
            }
        } else {
            // 使用指定的 codeId
            if (!adUtils.showInteraction(appCompatActivity, codeId, listener, *p)) {
                return false // 广告显示失败，直接返回
            }
        }

        return true
    }

    /**
     * Starts at -1 and nothing here assigns it, so getLoadState and awaitState both always return
     * -1.
     */
    private var _loadState: Int = -1
    override fun getLoadState(): Int = _loadState

    override suspend fun awaitState(): Int? {
        return _loadState
    }
}
