/*
 * Holds one flag per third-party account and one for the phone, plus the bound number, as a plain
 * bean with a getter and setter each.
 */
package com.ralbenex.accountservices.moudle.v2;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Which third-party accounts and phone are bound to the user.
 */
@Keep
public class BindData implements Serializable {
    /**
     * Primitive booleans, so a flag never sent reads false, never null.
     */
    private boolean isBindQQ;
    private boolean isBindMobile;
    private boolean isBindHuawei;
    private boolean isBindWechat;
    private boolean isBindXiaomi;
    /**
     * Null until set; nothing here keeps it in step with isBindMobile.
     */
    private String mobile;

    public boolean isBindQQ() { return isBindQQ; }
    public void setBindQQ(boolean bindQQ) { isBindQQ = bindQQ; }
    public boolean isBindMobile() { return isBindMobile; }
    public void setBindMobile(boolean bindMobile) { isBindMobile = bindMobile; }
    public boolean isBindHuawei() { return isBindHuawei; }
    public void setBindHuawei(boolean bindHuawei) { isBindHuawei = bindHuawei; }
    public boolean isBindWechat() { return isBindWechat; }
    public void setBindWechat(boolean bindWechat) { isBindWechat = bindWechat; }
    public boolean isBindXiaomi() { return isBindXiaomi; }
    public void setBindXiaomi(boolean bindXiaomi) { isBindXiaomi = bindXiaomi; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
