// Stand-in for Huawei In-App Purchases (HMS IAP, a billing host service not served by the registry):
// a request to open one of the store's own pages (e.g. subscription management).
package com.huawei.hms.iap.entity;

public class StartIapActivityReq {
    private int type;
    private String subscribeProductId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubscribeProductId() {
        return subscribeProductId;
    }

    public void setSubscribeProductId(String subscribeProductId) {
        this.subscribeProductId = subscribeProductId;
    }

}
