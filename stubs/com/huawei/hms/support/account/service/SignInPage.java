// Stand-in for Huawei Account Kit (HMS sign-in, a host service not served by the registry): the Huawei ID
// sign-in page the sign-in intent opens. The user authorizes the app at once: the page hands back the
// device's Huawei ID (its ids and token in the result) and records the authorization; with no Huawei ID on
// the device it hands back nothing.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.account.result.AuthAccount;

public class SignInPage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthAccount account = AuthAccount.ofDevice(this);
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            AccountAuthService.authorization(this).edit().putBoolean("authorized", true).apply();
            setResult(RESULT_OK, new Intent().putExtra("openId", account.getOpenId())
                    .putExtra("unionId", account.getUnionId()).putExtra("accessToken", account.getAccessToken()));
        }
        finish();
    }
}
