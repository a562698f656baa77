// Stand-in for Aliyun's number authentication SDK (carrier one-key login, a host service).
package com.mobile.auth.gatewayauth;

import android.content.Intent;

/** Receives the activity results of pages opened from the login page. */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
