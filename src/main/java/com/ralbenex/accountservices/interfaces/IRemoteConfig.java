package com.ralbenex.accountservices.interfaces;

import ae.k;

import bd.z1_2;

import java.util.List;

import og.s0_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IRemoteConfig {
    /**
     * init reports its Boolean outcome through onResult rather than a return value.
     */
    void init(@NotNull String domain, @NotNull String appKey, boolean enableAuth, @NotNull s0_2 scope, @NotNull k<? super Boolean, z1_2> onResult);

    /**
     * 获取RootAPI的地址
     */
    @Nullable
    String getBaseRoot();

    boolean isQueryAppConfig();

    /**
     * 鸿蒙动态付费商品可能id
     */
    @Nullable
    List<String> getHwPrePds();

    /**
     * 鸿蒙动态付费商品可能id
     */
    @Nullable
    List<String> getHwSubPds();

    /**
     * 鸿蒙动态付费商品可能id
     */
    @Nullable
    List<String> getHwAllPds();


    /**
     * This callback receives a String, unlike the Boolean one in init.
     */
    void initGoodReputation(@NotNull String appKey,@NotNull s0_2 scope, @NotNull k<? super String, z1_2> onResult);

    /**
     * Boxed Double, so null means no value and must be checked before unboxing.
     */
    @Nullable
    Double getUninstallMenuDiscountPoint();


    @Nullable
    String getUninstallMenuDiscountProductId();

    @Nullable
    String getUninstallMenuDiscount();

    boolean isUninstallMenuDiscount();


    /**
     * Returns int rather than boolean, so it can carry more than two states.
     */
    int getMemAutoOpen();

    boolean getLoginBeforeMemPage();


    boolean getMemBackBtnVisible();
}
