/*
 * Checks an account through the manager and hands the result to the manager's pending
 * continuation, if there is one. When the manager is not ready, it delivers a not-signed-in result
 * instead and skips the query.
 */
package com.ralbenex.accountservices.manager

import app.account2.AccountDataFacade
import app.util4.LogDelegate
import com.ralbenex.accountservices.moudle.ResultModel
import com.huawei.hms.support.account.result.AuthAccount

internal suspend fun accountCheckCoroutine(
    manager: HWIAccountManagerV2, account: AuthAccount?
) {
    if (!manager.isReady()) {
        val resumeCopy = manager.pendingJob()
        if (resumeCopy != null) {
            val result = ResultModel.notSignedIn()
            manager.deliver(resumeCopy, result)
        }
        return
    }

    // Once the manager is ready, account must not be null, or the !! throws.
    val result = manager.queryAccount(account!!)

    LogDelegate.logDebug("result.code: ${result.code}")

    // An unknown-account result or code 2201 releases the auth service before delivery.
    if (result == ResultModel.unknownAccount() || result.code == "2201") {
        LogDelegate.logDebug("unionId 2201: ${AccountDataFacade.unionID}")
        val authService = manager.authService()
        if (authService != null) {
            manager.releaseService(authService)
        }
    }

    val resumeCopy = manager.pendingJob()
    if (resumeCopy != null) {
        manager.deliver(resumeCopy, result)
    }
}
