/*
 * Contract for a remote configuration source. init and initGoodReputation each take an app key, a
 * caller-supplied CoroutineScope and a result callback, and the other methods are getters. The
 * list, string and Double getters may return null, while the boolean and int getters always yield
 * a value.
 */
package com.ralbenex.accountservices.interfaces;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IRemoteConfig {
    /**
     * onResult receives a Boolean here, while the initGoodReputation callback receives a String.
     */
    void init(@NotNull String domain, @NotNull String appKey, boolean enableAuth, @NotNull CoroutineScope scope, @NotNull Function1<? super Boolean, Unit> onResult);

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


    void initGoodReputation(@NotNull String appKey,@NotNull CoroutineScope scope, @NotNull Function1<? super String, Unit> onResult);

    /**
     * Boxed Double, so null is distinct from a discount point of zero.
     */
    @Nullable
    Double getUninstallMenuDiscountPoint();


    @Nullable
    String getUninstallMenuDiscountProductId();

    @Nullable
    String getUninstallMenuDiscount();

    boolean isUninstallMenuDiscount();


    int getMemAutoOpen();

    boolean getLoginBeforeMemPage();


    boolean getMemBackBtnVisible();
}
