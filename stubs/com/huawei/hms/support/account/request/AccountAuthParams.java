// Stand-in for Huawei Account Kit (HMS sign-in, a host service not served by the registry): the
// sign-in parameters; the app passes only the default set.
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();
}
