// Stand-in for Aliyun's number authentication SDK (carrier one-key login, a host service).
package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Told of taps on the login page's own controls, by event code. */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
