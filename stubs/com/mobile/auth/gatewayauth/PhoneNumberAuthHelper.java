// Stand-in for Aliyun's number authentication SDK (carrier one-key login, a host service). There is
// no carrier gateway here, so every pre-login and token request fails (on the main thread, as the
// SDK answers), and the app falls back to its other login pages.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {

    private static final String UNAVAILABLE = "one-key login is not available on this device";

    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private TokenResultListener tokenListener;
    private String sdkInfo;
    private AuthUIConfig uiConfig;
    private AuthUIControlClickListener clickListener;
    private ActivityResultListener activityResultListener;
    private boolean dayLight;
    private boolean landscapeFullScreen;
    private boolean expandCheckedScope;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenListener = listener;
        return instance;
    }

    /**
     * The key is only stored here and nothing checks it, whereas the SDK uses it to authorise the
     * app before any request.
     */
    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthListener(TokenResultListener listener) {
        tokenListener = listener;
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        reporter.info("accelerateLoginPage: " + UNAVAILABLE);
        mainHandler.post(() -> listener.onTokenFailed("", UNAVAILABLE));
    }

    public void getLoginToken(Context context, int timeout) {
        failToken("getLoginToken");
    }

    public void getVerifyToken(int timeout) {
        failToken("getVerifyToken");
    }

    private void failToken(String request) {
        reporter.info(request + ": " + UNAVAILABLE);
        TokenResultListener listener = tokenListener;
        if (listener == null) {
            return;
        }
        String json;
        try {
            json = new JSONObject().put("code", "-1").put("msg", UNAVAILABLE).put("vendorName", "").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(() -> listener.onTokenFailed(json));
    }

    /**
     * Empty, since there is no loading view to hide; the SDK hides the loading indicator on its
     * own login page.
     */
    public void hideLoginLoading() {
    }

    /** No login page is ever shown here, so there is none to close. */
    public void quitLoginPage() {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    /**
     * Stored but never read here, so nothing is styled; the SDK applies this configuration to the
     * login page it shows.
     */
    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void setAuthPageUseDayLight(boolean useDayLight) {
        dayLight = useDayLight;
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
        landscapeFullScreen = keep;
    }

    public void expandAuthPageCheckedScope(boolean expand) {
        expandCheckedScope = expand;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        activityResultListener = listener;
    }
}
