package app.overlay

import app.valrorel.DrawBean

/**
 * [DrawBean] 的抽象磁盤緩存。
 * @param cacheName - 緩存名稱
 */
abstract class DrawCacheDiskBean(
    cacheName: String,
    key: String = "",
) : CacheDiskBean<DrawBean>(cacheName, key)
