/*
 * Carries the parsed IAP purchase result info, passing the optional originating request up to
 * PurchaseParams.
 */
package com.ralbenex.accountservices.impl

import app.account.toast.PurchaseParams
import com.ralbenex.accountservices.proxy.req.PurchaseReq
import com.huawei.hms.iap.entity.PurchaseResultInfo

class PurchaseResultDetail constructor(val purchaseResultInfo: PurchaseResultInfo, req: PurchaseReq? = null) :
    PurchaseParams(req)
