// Stand-in for Huawei Account Kit (HMS sign-in, a host service not served by the registry): the sign-in
// service of one app. No Huawei ID is signed in here, so there is no authorization to revoke and the call
// fails.
package com.huawei.hms.support.account.service;

import com.huawei.hmf.tasks.Task;

public class AccountAuthService {
    public Task<Void> cancelAuthorization() {
        return Task.forException(new IllegalStateException("no Huawei ID is signed in"));
    }
}
