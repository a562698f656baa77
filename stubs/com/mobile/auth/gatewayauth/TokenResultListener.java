// Stand-in for Aliyun's number authentication SDK (carrier one-key login, a host service).
package com.mobile.auth.gatewayauth;

/** Receives the outcome of a token request as the SDK's JSON text (see model.TokenRet). */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
