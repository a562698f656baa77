// Stand-in for Huawei Account Kit (HMS sign-in, a host service not served by the registry): the account a
// sign-in hands back. It stands for the device's Huawei ID, which here is made from the device's ANDROID_ID
// (as the analytics stand-in makes the oaid): the open id (per app), the union id and the access token.
package com.huawei.hms.support.account.result;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class AuthAccount {
    private final String openId;
    private final String unionId;
    private final String accessToken;

    public AuthAccount(String openId, String unionId, String accessToken) {
        this.openId = openId;
        this.unionId = unionId;
        this.accessToken = accessToken;
    }

    /** The Huawei ID signed in on the device, or null when the device has none (no ANDROID_ID). */
    public static AuthAccount ofDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) return null;
        return new AuthAccount(id("openId:" + context.getPackageName() + ":" + androidId),
                id("unionId:" + androidId), id("accessToken:" + androidId));
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** The default sign-in parameters ask for no profile, so there is no name. */
    public String getDisplayName() {
        return null;
    }
}
