/*
 * Collects options for showing a popup through a chain of setters that each return the same
 * builder, which can only be created via newBuilder or newBuilderFor. Values are read back through
 * public getters. Setting a message, delay, style or persistence also marks the popup to be shown,
 * while hide clears that flag.
 */
package com.ralbenex.commonbase.utils

import androidx.lifecycle.LifecycleOwner

class PopupBuilder private constructor() {
    var message: String? = null
        private set
    var isPersistent = false
        private set
    private var lifecycleOwner: LifecycleOwner? = null

    private var styleRes: Int? = null
    var delay: Long = 0
        private set
    private var isModal = false
    /**
     * Defaults to true; only hide() sets it false, and later calls to setDelay, setMessage,
     * makePersistent, setStyleRes or show turn it back on.
     */
    var isShow = true
        private set
    private var isAnimated = true

    fun setAnimated(animated: Boolean): PopupBuilder {
        isAnimated = animated
        return this
    }

    fun setModal(modal: Boolean): PopupBuilder {
        isModal = modal
        return this
    }

    fun setDelay(delay: Long): PopupBuilder {
        isShow = true
        this.delay = delay
        return this
    }

    fun setMessage(msg: String): PopupBuilder {
        isShow = true
        message = msg
        return this
    }

    fun makePersistent(): PopupBuilder {
        isShow = true
        isPersistent = true
        return this
    }

    fun setLifecycleOwner(own: LifecycleOwner): PopupBuilder {
        lifecycleOwner = own
        return this
    }

    fun setStyleRes(styleRes: Int): PopupBuilder {
        isShow = true
        this.styleRes = styleRes
        return this
    }

    fun hide(): PopupBuilder {
        isShow = false
        return this
    }

    fun show(): PopupBuilder {
        isShow = true
        return this
    }

    fun getLifecycleOwner(): LifecycleOwner? {
        return lifecycleOwner
    }

    fun getStyleRes(): Int? {
        return styleRes
    }

    companion object {

        @JvmStatic
        fun newBuilder(): PopupBuilder {
            return PopupBuilder()
        }

        @JvmStatic
        fun newBuilderFor(own: LifecycleOwner): PopupBuilder {
            return PopupBuilder().setLifecycleOwner(own)
        }
    }
}
