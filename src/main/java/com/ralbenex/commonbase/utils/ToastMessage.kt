/*
 * Holds a toast's text as either a string resource id or a literal string, optionally tied to a
 * LifecycleOwner. Instances come only from the Factory methods and can then be changed through the
 * setters. Both resId and message can end up set at once, so whichever code reads the message
 * decides which one to use.
 */
package com.ralbenex.commonbase.utils

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner

class ToastMessage private constructor() {

    /**
     * Null unless the message was built or bound with an owner; the delayed toast post passes this
     * value as its lifecycle scope.
     */
    var owner: LifecycleOwner? = null
        private set

    var resId: Int? = null
        private set

    var message: String? = null
        private set

    companion object Factory {
        @JvmStatic
        fun ofResource(@StringRes resId: Int): ToastMessage = ToastMessage(resId)
        @JvmStatic
        fun ofOwnerResource(owner: LifecycleOwner, @StringRes resId: Int) =
            ToastMessage(owner, resId)

        @JvmStatic
        fun ofOwnerMessage(owner: LifecycleOwner, message: String) = ToastMessage(owner, message)
        @JvmStatic
        fun ofMessage(message: String) = ToastMessage(message)
    }

    private constructor(owner: LifecycleOwner, message: String) : this() {
        this.owner = owner
        this.message = message
    }

    /**
     * ofOwnerResource is the only caller of this constructor, and it always passes a non-null id.
     */
    private constructor(owner: LifecycleOwner, resId: Int?) : this() {
        this.owner = owner
        this.resId = resId
    }

    private constructor(message: String) : this() {
        this.message = message
    }

    private constructor(@StringRes resId: Int) : this() {
        this.resId = resId
    }

    public fun setResId(@StringRes resId: Int): ToastMessage {
        this.resId = resId
        return this
    }

    public fun bindResource(owner: LifecycleOwner, @StringRes resId: Int): ToastMessage {
        this.owner = owner
        this.resId = resId
        return this
    }

    public fun setMessage(message: String): ToastMessage {
        this.message = message
        return this
    }

    /**
     * Unlike the other mutators, this returns Unit, so it cannot be chained.
     */
    public fun bindMessage(owner: LifecycleOwner, message: String) {
        this.owner = owner
        this.message = message
    }

}
