// Stand-in for Aliyun's number authentication SDK (carrier one-key login, a host service).
package com.mobile.auth.gatewayauth;

/** Receives the outcome of a pre-login (number prefetch). */
public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
