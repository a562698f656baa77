/*
 * Contract for a store of device identifiers, login token, user profile fields, third-party login
 * state and member-center popup text. @Keep keeps the interface and its methods intact under code
 * shrinking. The Android ID, MAC address and device model getters are declared non-null. OAID,
 * OpenID, UnionID, token, profile and popup getters may return null, so callers need null checks
 * only for those.
 */
package com.ralbenex.accountservices.datastore;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public interface IAccountDataMeter {
    /**
     * 保存 Android ID
     */
    void saveAndroidID(@NotNull String androidID);


    /**
     * 保存 OAID
     */
    void saveOaid(@NotNull String oaid);

    /**
     * Setter and getter for the MAC address and device model are both non-null.
     */
    void saveMacAddress(@NotNull String macAddress);

    void saveDeviceModel(@NotNull String deviceModel);


    /**
     * 设置 OpenID
     */
    void setOpenID(@NotNull String openid);

    /**
     * 获取 OpenID
     */
    @Nullable
    String getOpenID();


    /**
     * 获取 Union ID
     */
    @Nullable
    String getUnionID();


    /**
     * 设置 Union ID
     */
    void setUnionID(@NotNull String unionID);

    /**
     * 获取 Android ID
     */
    @NotNull
    String getAndroidID();

    /**
     * 获取 OAID
     */
    @Nullable
    String getOaid();

    /**
     * 获取 Mac Address
     */
    @NotNull
    String getMacAddress();


    /**
     * 获取 Device Model
     */
    @NotNull
    String getDeviceModel();


    /**
     * Boxed Boolean, so null is a third state besides true and false; unboxing it without a check
     * throws NullPointerException.
     */
    @Nullable
    Boolean getMemPer();

    @Nullable
    String getToken();


    /**
     * Unlike setOpenID and setUnionID, the token and user profile setters accept null.
     */
    void setToken(@Nullable String token);

    void setUserName(@Nullable String userName);

    void setUserAvatar(@Nullable String userAvatar);

    /**
     * 设置用户No
     */
    void setUserNO(@Nullable String userNo);

    /**
     * 获取用户姓名
     */
    @Nullable
    String getUserName();


    /**
     * 获取用户头像
     */
    @Nullable
    String getUserAvatar();



    /**
     * 获取用户No
     */
    @Nullable
    String getUserNO();


    /**
     * 会员中心页面弹窗标题
     */
    @Nullable
    String getShowMemberTitle();


    /**
     * Each popup text getter has a paired ResName getter, and both may return null.
     */
    @Nullable
    String getShowMemberTitleResName();


    /**
     * 会员中心页面弹窗文案
     */
    @Nullable
    String getShowMemberContent();


    @Nullable
    String getShowMemberContentResName();


    /**
     * 会员中心页面弹窗按钮文字
     */
    @Nullable
    String getShowMemberBtnText();

    @Nullable
    String getShowMemberBtnTextResName();


    /**
     * 获取已登陆的三方用户登陆类型
     */
    @Nullable
    String getThirdAccountAuthName();

    /**
     * 设置已登陆的三方用户登陆类型
     */
    void setThirdAccountAuthName(@NotNull String value);


    /**
     * 设置该用户是否为三方登录用户
     */
    void setIfThirdAccount(boolean value);


    /**
     * 获取该用户是否为三方登录用户
     */
    boolean getIfThirdAccount();

    /**
     * Primitive int, so unlike most getters here it has no null case.
     */
    int getEnterAppCount();

    /**
     * 清空所有数据
     */
    void clearAllData();


}
