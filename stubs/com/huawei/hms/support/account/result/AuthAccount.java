// Stand-in for Huawei Account Kit (HMS sign-in, a host service not served by the registry): the account a
// sign-in hands back, with the token and names the app sends to its server.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String accessToken;
    private final String unionId;
    private final String displayName;

    public AuthAccount(String accessToken, String unionId, String displayName) {
        this.accessToken = accessToken;
        this.unionId = unionId;
        this.displayName = displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
