// Stand-in for Huawei In-App Purchases (HMS IAP, a billing host service not served by the registry):
// one purchase, read from the purchase-data JSON the store hands out (a missing field reads as empty,
// 0 or false).
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String purchaseData) throws JSONException {
        this.json = new JSONObject(purchaseData);
    }

    public String getProductId() {
        return json.optString("productId", null);
    }

    public String getProductName() {
        return json.optString("productName", null);
    }

    public String getProductGroup() {
        return json.optString("productGroup", null);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", null);
    }

    public String getOrderID() {
        return json.optString("orderID", null);
    }

    public String getPayOrderId() {
        return json.optString("payOrderId", null);
    }

    public String getSubscriptionId() {
        return json.optString("subscriptionId", null);
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload", null);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", -1);
    }

    public int getConsumptionState() {
        return json.optInt("consumptionState", 0);
    }

    public long getPrice() {
        return json.optLong("price", 0L);
    }

    public int getKind() {
        return json.optInt("kind", 0);
    }

    public int getAccountFlag() {
        return json.optInt("accountFlag", 0);
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime", 0L);
    }

    public long getExpirationDate() {
        return json.optLong("expirationDate", 0L);
    }

    public boolean isSubValid() {
        return json.optBoolean("subValid", false);
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing", false);
    }
}
