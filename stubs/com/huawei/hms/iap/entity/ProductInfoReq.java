// Stand-in for Huawei In-App Purchases (HMS IAP, a billing host service not served by the registry):
// a request for the store's info on products of one price type.
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoReq {
    private int priceType;
    private List<String> productIds;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }

}
