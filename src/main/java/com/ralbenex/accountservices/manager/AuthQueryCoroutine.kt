/*
 * Forwards the request to the manager with the continuation, so the manager resumes the caller
 * with the result.
 */
package com.ralbenex.accountservices.manager

import com.ralbenex.accountservices.moudle.ResultModel
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import kotlinx.coroutines.CancellableContinuation

/**
 * 华为账号认证接口调用
 */
internal suspend fun authQueryCoroutine(
    huaWeiAccountManagerV2: HWIAccountManagerV2,
    authService: AccountAuthService,
    authAccount: AuthAccount?,
    job: CancellableContinuation<ResultModel>
) {
    // The trailing false is passed through unchanged, and a null authAccount throws before the
    // manager is called.
    huaWeiAccountManagerV2.authorizeWith(authService, authAccount!!, job, false)
}
