// Stand-in for Huawei Account Kit (HMS sign-in, a host service not served by the registry): the sign-in
// service of one app. The sign-in page (SignInPage) hands back the device's Huawei ID and authorizes the
// app; a silent sign-in succeeds once the app is authorized, until the authorization is cancelled. With no
// Huawei ID on the device every sign-in fails.
package com.huawei.hms.support.account.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    private final Context context;

    public AccountAuthService(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Whether the app is authorized to the device's Huawei ID (kept as the HMS core keeps it). */
    static SharedPreferences authorization(Context context) {
        return context.getSharedPreferences("hms_account_authorization", Context.MODE_PRIVATE);
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInPage.class);
    }

    public Task<AuthAccount> silentSignIn() {
        AuthAccount account = AuthAccount.ofDevice(context);
        if (account == null) return Task.forException(new IllegalStateException("no Huawei ID signed in"));
        if (!authorization(context).getBoolean("authorized", false)) {
            return Task.forException(new IllegalStateException("sign-in required: the app is not authorized"));
        }
        return Task.forResult(account);
    }

    public Task<Void> cancelAuthorization() {
        authorization(context).edit().remove("authorized").apply();
        return Task.forResult(null);
    }
}
