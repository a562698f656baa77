// Stand-in for Aliyun's number authentication SDK (carrier one-key login, a host service).
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The outcome of a token request, read from the JSON text the listeners receive. */
public class TokenRet {
    private String vendorName;
    private String code;
    private String msg;
    private String carrierFailedResultData = "";
    private String requestId;
    private int requestCode;
    private String token;

    public static TokenRet fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        TokenRet ret = new TokenRet();
        ret.vendorName = object.optString("vendorName", null);
        ret.code = object.optString("code", null);
        ret.msg = object.optString("msg", null);
        ret.carrierFailedResultData = object.optString("carrierFailedResultData", "");
        ret.requestId = object.optString("requestId", null);
        ret.requestCode = object.optInt("requestCode", 0);
        ret.token = object.optString("token", null);
        return ret;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCarrierFailedResultData() {
        return carrierFailedResultData;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getToken() {
        return token;
    }
}
