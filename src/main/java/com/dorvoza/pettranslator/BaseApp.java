/*
 * Sets up the application in two stages: onAppCreate prepares storage, logging, channel, analytics
 * and the account library, and onPrivacyAccepted runs after consent to count the launch, finish
 * analytics setup and pass a subscription activity class to the account library's feature config.
 * On API 31 and above, onAppCreate also puts handleUncaughtException in front of the existing
 * default crash handler, so exact-alarm SecurityExceptions are logged and dropped while every
 * other throwable is forwarded.
 */
package com.dorvoza.pettranslator;

import android.os.Build;
import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Unit;

import imaging.ChannelUtils;

import com.ralbenex.accountservices.AccountConfig;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.dorvoza.pettranslator.activity.SubscriptionActivity;
import com.dorvoza.pettranslator.activity.SubscriptionOPPOActivity;
import com.tencent.mmkv.MMKV;

import app.config.AnalyticsHelper;

import dagger.hilt.android.HiltAndroidApp;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import storage.prefs.PreferenceStore;
import storage.StorageInitializer;

@HiltAndroidApp
@StabilityInferred(parameters = 0)
public final class BaseApp extends Hilt_BaseApp {
    public static final int $stable = 8;

    /**
     * Callback given to the account library's init2 in onAppCreate; it logs the string it receives
     * and returns Unit so it fits a Kotlin function type.
     */
    public static final Unit logTestResult(String s) {
        LogUtils.e("test_Fxr", "--good--->" + s);
        return Unit.INSTANCE;
    }

    // Swallows SecurityExceptions about SCHEDULE_EXACT_ALARM; anything else goes to the previous handler.
    public static final void handleUncaughtException(Thread.UncaughtExceptionHandler previousHandler, Thread thread, Throwable ex) {
        // The match is case-sensitive (ignoreCase is false), and a SecurityException with a null
        // message is forwarded like any other throwable.
        if (ex instanceof SecurityException) {
            String message = ((SecurityException) ex).getMessage();
            if (message != null && StringsKt.contains(message, "SCHEDULE_EXACT_ALARM", false)) {
                Log.e("ExactAlarm", "SecurityException: SCHEDULE_EXACT_ALARM not granted. A third-party SDK tried to schedule an exact alarm. The user will be prompted to grant the permission.", ex);
                return;
            }
        }
        // With no earlier default handler there is nothing to forward to, so the throwable goes no
        // further.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }

    @Override // com.ralbenex.base.core.BaseApplication
    @NotNull
    public String getAppName() {
        // The list holds fixed constants and "huawei" is not among them, so this check is false
        // and "gouyu" is returned.
        if (kotlin.collections.CollectionsKt.listOf(new String[]{"oppo", "vivo", "xiaomi"}).contains("huawei")) {
            return "gouyu2";
        }
        return "gouyu";
    }

    @Override // com.ralbenex.base.core.BaseApplication
    public void onPrivacyAccepted() {
        super.onPrivacyAccepted();
        PreferenceStore.Companion preferenceAccessor = PreferenceStore.Companion;
        preferenceAccessor.setOpenCount(preferenceAccessor.getOpenCount() + 1);
        AccountConfig.Companion companion = AccountConfig.Companion;
        companion.peekInstance().setEnabled(false);
        AnalyticsHelper.INSTANCE.initAnalytics();
        // "oppo" is not a substring of "huawei", so the else branch runs and SubscriptionActivity
        // is the class passed to launch.
        if (StringsKt.contains("huawei", "oppo", false)) {
            companion.peekInstance().initApplication(this).getFeatureConfig().launch(SubscriptionOPPOActivity.class);
        } else {
            companion.peekInstance().initApplication(this).getFeatureConfig().launch(SubscriptionActivity.class);
        }
    }

    @Override // com.ralbenex.base.core.BaseApplication
    public void onAppCreate() {
        super.onAppCreate();
        // MMKV has to be initialized before defaultMMKV is used further down.
        MMKV.initialize(this);
        StorageInitializer.INSTANCE.init(this);
        Utils.init(this);
        // Turns off LogUtils output, which includes the messages written by logTestResult.
        LogUtils.getConfig().setLogSwitch(false);
        ChannelUtils.INSTANCE.setChannel("huawei");
        AnalyticsHelper.INSTANCE.preInitAnalytics();
        AccountConfig.Companion.peekInstance().init2(this, null, s -> logTestResult(s));
        if (PreferenceStore.Companion.isPrivacy()) {
            MMKV.defaultMMKV().encode("privacy", true);
        }
        // API 31 is Android 12, the level at which scheduling exact alarms needs the
        // SCHEDULE_EXACT_ALARM grant, so the handler is only installed from there up.
        if (Build.VERSION.SDK_INT >= 31) {
            this.installCrashHandler();
        }
    }

    // Wraps the current default handler so exact-alarm permission crashes from SDKs are not fatal.
    public final void installCrashHandler() {
        // The default handler is read when this runs, and whatever it is at that moment, possibly
        // null, receives every crash that is not an exact-alarm SecurityException.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handleUncaughtException(uncaughtExceptionHandler, thread, ex));
    }
}
