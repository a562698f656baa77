// Stand-in for Huawei In-App Purchases (HMS IAP, a billing host service not served by the registry):
// the store's info on one product: its id, price type, name, description, price (as shown and in
// millionths of the currency unit), its subscription group and whether the user already used its
// introductory offer.
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private final String productId;
    private final int priceType;
    private final String productName;
    private final String productDesc;
    private final String price;
    private final long microsPrice;
    private final String subGroupId;
    private final int offerUsedStatus;

    public ProductInfo(String productId, int priceType, String productName, String productDesc, String price,
                       long microsPrice, String subGroupId, int offerUsedStatus) {
        this.productId = productId;
        this.priceType = priceType;
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
        this.microsPrice = microsPrice;
        this.subGroupId = subGroupId;
        this.offerUsedStatus = offerUsedStatus;
    }

    public String getProductId() {
        return productId;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getPrice() {
        return price;
    }

    public long getMicrosPrice() {
        return microsPrice;
    }

    public String getSubGroupId() {
        return subGroupId;
    }

    public int getOfferUsedStatus() {
        return offerUsedStatus;
    }
}
