/*
 * Abstract application base that exposes itself as a global instance, starts the key-value storage
 * before subclass setup, and runs privacy-dependent setup only once the stored privacy flag is
 * set.
 */
package com.ralbenex.base.core

import android.app.Application
import com.blankj.utilcode.util.LogUtils
import com.tencent.mmkv.MMKV
import java.util.Locale

abstract class BaseApplication : Application() {

    companion object {
        lateinit var instance: BaseApplication

        @JvmStatic
        val isLocaleLanguageToChinese by lazy { (Locale.getDefault().language == Locale.CHINESE.language || Locale.getDefault().language == Locale.SIMPLIFIED_CHINESE.language || Locale.getDefault().language == Locale.TRADITIONAL_CHINESE.language) }
    }

    abstract fun getAppName(): String

    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        LogUtils.getConfig().setLogSwitch(false)
        onAppCreate()
        // If the user has not agreed yet, PrivacyTipsHelper.onConfirm calls this hook later
        // instead.
        if (PrivacyTipsHelper.isPrivacyAgreed())
            onPrivacyAccepted()
    }

    open fun onAppCreate() {

    }

    open fun onPrivacyAccepted() {

    }
}
