// Stand-in for Huawei In-App Purchases (HMS IAP, a billing host service not served by the registry):
// the answer to a purchase request: its status holds the intent of the store's payment screen.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private final Status status;

    public PurchaseIntentResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
