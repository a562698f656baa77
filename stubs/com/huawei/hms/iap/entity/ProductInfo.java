// Stand-in for Huawei In-App Purchases (HMS IAP, a billing host service not served by the registry):
// the store's info on one product: its id, its subscription group and whether the user already used
// its introductory offer.
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private final String productId;
    private final String subGroupId;
    private final int offerUsedStatus;

    public ProductInfo(String productId, String subGroupId, int offerUsedStatus) {
        this.productId = productId;
        this.subGroupId = subGroupId;
        this.offerUsedStatus = offerUsedStatus;
    }

    public String getProductId() {
        return productId;
    }

    public String getSubGroupId() {
        return subGroupId;
    }

    public int getOfferUsedStatus() {
        return offerUsedStatus;
    }
}
