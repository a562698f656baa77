// Stand-in for Huawei In-App Purchases (HMS IAP, a billing host service not served by the registry).
// There is no store here: it knows no products, the user owns no purchases, and a purchase cannot be
// started, so every purchase ends unpaid.
package com.huawei.hms.iap;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;

public final class Iap {
    /** The code of every refused call: the store is not there. */
    public static final int STORE_UNAVAILABLE = -1;
    /** The return code of a purchase screen that closed without a payment. */
    public static final int PURCHASE_NOT_PAID = 60000;

    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        return new NoStoreClient();
    }

    private static IapApiException unavailable() {
        return new IapApiException(new Status(STORE_UNAVAILABLE, "Huawei IAP is not available on this device"));
    }

    private static final class NoStoreClient implements IapClient {
        @Override
        public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
            return Task.forResult(new ProductInfoResult(new ArrayList<>()));
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
            return Task.forException(unavailable());
        }

        @Override
        public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            return new PurchaseResultInfo(PURCHASE_NOT_PAID, "not paid", null, null);
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
            return Task.forResult(new OwnedPurchasesResult(new ArrayList<>(), new ArrayList<>()));
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(OwnedPurchasesReq req) {
            return Task.forResult(new OwnedPurchasesResult(new ArrayList<>(), new ArrayList<>()));
        }

        @Override
        public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
            return Task.forException(unavailable());
        }

        @Override
        public Task<StartIapActivityResult> startIapActivity(StartIapActivityReq req) {
            return Task.forException(unavailable());
        }
    }
}
