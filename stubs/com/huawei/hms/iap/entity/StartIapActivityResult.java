// Stand-in for Huawei In-App Purchases (HMS IAP, a billing host service not served by the registry):
// the answer to a request for a store page: the intent that opens it.
package com.huawei.hms.iap.entity;

import android.content.Context;
import android.content.Intent;

public class StartIapActivityResult {
    private final Intent intent;

    public StartIapActivityResult(Intent intent) {
        this.intent = intent;
    }

    public void startActivity(Context context) {
        if (intent != null) context.startActivity(intent);
    }
}
