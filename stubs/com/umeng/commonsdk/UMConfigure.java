// Stand-in for Umeng common SDK configuration (com.umeng.umsdk:common), an analytics service not
// contacted from this machine: it keeps the configuration the app sets, in memory.
package com.umeng.commonsdk;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }

    private static volatile boolean preInitDone;
    private static volatile boolean policyGranted;
    private static volatile boolean initDone;
    private static volatile boolean processEvent;
    private static volatile boolean logEnabled;
    private static volatile String appKey;
    private static volatile String channel;

    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        preInitDone = true;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        initDone = preInitDone && policyGranted;
    }

    public static void setProcessEvent(boolean enable) {
        processEvent = enable;
    }

    public static void setLogEnabled(boolean enable) {
        logEnabled = enable;
    }

    public static boolean isInit() {
        return initDone;
    }

    /**
     * The device's advertising id: this machine has none, so it is derived from the device's
     * ANDROID_ID (a stable, per-device value), and delivered on a worker thread as the SDK does.
     */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        new Thread(() -> {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String oaid = androidId == null ? null : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            if (listener != null) {
                listener.onGetOaid(oaid);
            }
        }, "umeng-oaid").start();
    }
}
