/*
 * Collects analytics values into a params map, building each value by joining strings with '&' in
 * a reusable StringBuilder, and hands the whole object to an AnalyticsProvider for upload. Callers
 * chain trackParams, trackEvent or the source and detail helpers, then flush, which passes the
 * object to the provider and empties params and buffer so the next record starts fresh. When a
 * LifecycleOwner is given, its destruction triggers finish, which uploads once more and asks the
 * provider to recycle the object. Source and detail keys must be set through setSourceAndDetailKey
 * before withSource or trackWithDetailKey, which throw otherwise.
 */
package com.ralbenex.analytics.buriedpoint

import analytics.Analytics
import analytics.AnalyticsProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 埋点对象：把统计参数写入params，并交给listener上传
 */
open class BuriedPoint(
    owner: LifecycleOwner?,
    listener: AnalyticsProvider?,
    internal var eventID: String,
    params: HashMap<String, Any>?,
    buffer: java.lang.StringBuilder?
) {

    /**
     * Receives the object in flush and finish; when null, nothing is uploaded, though flush still
     * empties params and buffer.
     */
    private var listener: AnalyticsProvider? = null

    /**
     * Map that trackParams writes into, taken from the constructor; while it or buffer is null,
     * trackParams records nothing, as with the object from create.
     */
    var params: HashMap<String, Any>? = null
        private set

    var buffer: java.lang.StringBuilder? = null
        private set

    /**
     * 来源保存key
     */
    private var sourceKey: String? = null
    /**
     * 详情保存key
     */
    private var detailKey: String? = null
    /**
     * 来源
     */
    private var source: String? = null

    /**
     * All setup runs inside safeRun, so if registering the observer throws, the exception is
     * reported and the assignments of listener, params and buffer below are skipped, leaving them
     * null.
     */
    init {
        safeRun {
            owner?.let { lifecycleOwner ->
                lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onCreate(owner: LifecycleOwner) {
                        super.onCreate(owner)
                    }

                    // Uploads the final data and releases the object through finish, then
                    // unregisters so this callback runs only once.
                    override fun onDestroy(owner: LifecycleOwner) {
                        super.onDestroy(owner)
                        finish()
                        lifecycleOwner.lifecycle.removeObserver(this)
                    }

                    override fun onPause(owner: LifecycleOwner) {
                        super.onPause(owner)
                    }

                    override fun onResume(owner: LifecycleOwner) {
                        super.onResume(owner)
                    }

                    override fun onStart(owner: LifecycleOwner) {
                        super.onStart(owner)
                    }

                    override fun onStop(owner: LifecycleOwner) {
                        super.onStop(owner)
                    }
                })
            }
            this.listener = listener
            this.params = params
            this.buffer = buffer
        }
    }

    /**
     * 通过事件id创建一个BuriedPoint对象
     */
    constructor(eventID: String) : this(null, null, eventID, null, null)

    /**
     * Gives an empty eventID and no listener, params or buffer, so tracking calls on it write and
     * upload nothing.
     */
    companion object {
        /**
         * 创建一个统计对象，这个对象为空对象，用于不想要统计的时候
         */
        fun create() = BuriedPoint("")
    }

    /**
     * 来源统计的快捷方法。
     * 注意：来源的key需要事先通过setSourceAndDetailKey设置进去
     * @param source 来源的value
     * @param msg 包含来源的详细信息
     */
    open fun withSource(
        source: String,
        vararg msg: String
    ): BuriedPoint {
        this.source = source
        // Passes sourceKey explicitly, so an unset key reaches the null check in sourceBuriedPoint
        // and throws to the caller.
        sourceBuriedPoint(this.sourceKey, source, *msg)
        return this
    }


    /**
     * 来源统计的快捷方法。
     * @param key 要写入的来源key，默认为sourceKey
     * @param from 来源的value
     * @param msg 包含来源的详细信息
     */
    private fun sourceBuriedPoint(
        key: String? = this.sourceKey,
        from: String,
        vararg msg: String
    ): BuriedPoint {
        // The throw sits outside safeRun and so propagates to the caller instead of being
        // reported.
        if (key == null) throw NullPointerException("来源key为空，请先调用setSourceAndDetailKey方法设置来源和详情key， 或者传入key参数")
        this.source = from
        safeRun {
            trackParams(
                key, from, *msg
            ).flush()
        }
        return this
    }

    /**
     * Catches only Exception: it is printed and reported through Analytics, while Errors and other
     * Throwables still propagate.
     */
    fun safeRun(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
            Analytics.reportException(e)
        }
    }


    /**
     * 通用埋点函数
     * @param key 要写入的key
     * @param msg 包含来源的详细信息
     */
    fun trackParams(key: String, vararg msg: String): BuriedPoint {
        safeRun {
            // For msg "a","b" the buffer becomes "a&b&", the trailing '&' is dropped and
            // params[key] is "a&b"; for "","x" the buffer is "&x&" and the stored value is "x".
            // With no msg the stored value is an empty string, and any earlier value under the
            // same key is replaced.
            if (buffer == null || params == null) return@safeRun
            buffer?.run {
                // Clearing first keeps only this call's value in the buffer; values accumulate
                // across calls in params until flush.
                clear()
                msg.forEach {
                    append(it).append("&")
                }
                if (startsWith("&")) deleteCharAt(0)
                if (endsWith("&")) deleteCharAt(length - 1)
                val value = toString()
                params?.put(key, value.trimStart('&').trimEnd('&'))
            }
        }
        return this
    }

    /**
     * 事件统计的快捷方法。这会吧来源信息放到请求的eventid字段里
     * @param msg 包含来源的详细信息
     */
    fun trackEvent(vararg msg: String): BuriedPoint {
        // Writes under the eventID key and does not flush, so the value waits in params for a
        // later flush or finish.
        safeRun {
            trackParams(
                eventID, *msg
            )
        }
        return this
    }

    /**
     * 详情统计的快捷方法。这会吧来源信息放到请求指定的key和detail字段里
     * @param key 要写入的key
     * @param msg 包含来源的详细信息
     */
    private fun trackDetail(key: String, detailKey: String, vararg msg: String): BuriedPoint {
        // Both values go out in one flush: with source "home" and msg "vip", key gets "vip" and
        // detailKey gets "home&vip"; without a recorded source the text "null" leads the detail
        // value.
        safeRun {
            trackParams(
                key, *msg
            )
            trackParams(detailKey, source ?: "null", *msg).flush()

        }
        return this
    }

    /**
     * 详情统计的快捷方法。这会把详情统计放到请求指定的key里
     * 注意： 详情key需要事先通过setSourceAndDetailKey设置进去
     * @param key 要写入的key
     * @param msg 包含详情的详细信息
     */
    fun trackWithDetailKey(key: String, vararg msg: String): BuriedPoint {
        // Throws NullPointerException before anything is recorded when setSourceAndDetailKey has
        // not been called.
        val detailKey = this.detailKey
            ?: throw NullPointerException("详情key detailKey为空，请先调用setSourceAndDetailKey方法设置详情key， 或者调用含有传入detailKey参数的函数")
        return trackDetail(key, detailKey, *msg).flush()
    }

    /**
     * 立即上传统计的数据，并且清空当前对象的缓存数据
     */
    fun flush(): BuriedPoint {
        // The provider sees params still filled; afterwards params and buffer are emptied whether
        // the upload succeeds or fails. An Exception from the provider is swallowed after
        // clearing, while any other Throwable is rethrown after clearing.
        try {
            listener?.trackBuriedPoint(this)
        } catch (e: Exception) {
            try {
                params?.clear()
                buffer?.clear()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return this
        } catch (throwable: Throwable) {
            try {
                params?.clear()
                buffer?.clear()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            throw throwable
        }

        try {
            params?.clear()
            buffer?.clear()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return this
    }

    /**
     * 上传统计的数据，并且释放当前对象
     */
    fun finish(): BuriedPoint {
        // Unlike flush, finish neither empties params or buffer nor catches provider exceptions;
        // after the upload the provider is asked to recycle the object.
        listener?.also {
            it.trackBuriedPoint(this)
            it.recycleBuriedPoint(this)

        }
        return this
    }

    /**
     * 设置来源和详情的key。
     * @param sourceKey 来源key
     * @param detailKey 详情key
     */
    fun setSourceAndDetailKey(sourceKey: String, detailKey: String) = this.apply {
        // Returns this through apply so the call can be chained.
        this.sourceKey = sourceKey
        this.detailKey = detailKey
    }

}
