// Stand-in for Huawei Account Kit (HMS sign-in, a host service not served by the registry): the entry to the
// sign-in service, and the reading of the sign-in page's result (SignInPage), which fails when the page
// handed back no Huawei ID.
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {
    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new AccountAuthService(context);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("unionId") == null) {
            return Task.forException(new IllegalStateException("no Huawei ID signed in"));
        }
        return Task.forResult(new AuthAccount(data.getStringExtra("openId"), data.getStringExtra("unionId"),
                data.getStringExtra("accessToken")));
    }
}
