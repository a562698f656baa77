// Stand-in for Huawei In-App Purchases (HMS IAP, a billing host service not served by the registry):
// a request for the purchases of one price type the user owns.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

}
