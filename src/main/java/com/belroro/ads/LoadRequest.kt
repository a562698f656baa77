/*
 * Specializes AdLoadRequest to LoadParams, which bundles an optional ShowListener with extra
 * vararg values.
 */
package com.belroro.ads

interface LoadRequest : AdLoadRequest<LoadRequest.LoadParams> {
    // 用于打包所有参数的包装类
    class LoadParams(
        val listener: AdsUtils.ShowListener? = null, // 监听器设为可选
        vararg val params: Any
    )
}
