// Stand-in for Aliyun's number authentication SDK (carrier one-key login, a host service): the page
// settings the app's one-key login page gives. The builder keeps each setting under its setter's name.
package com.mobile.auth.gatewayauth;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AuthUIConfig {

    /**
     * Nothing reads these settings: the class has no getters and shows no page, unlike the SDK's
     * AuthUIConfig, whose getters the one-key login page reads to lay itself out.
     */
    private final Map<String, Object> settings;

    private AuthUIConfig(Map<String, Object> settings) {
        this.settings = Collections.unmodifiableMap(new LinkedHashMap<>(settings));
    }

    public static class Builder {
        private final Map<String, Object> settings = new LinkedHashMap<>();

        public Builder setNavHidden(boolean v0) {
            settings.put("NavHidden", v0);
            return this;
        }

        public Builder setLogoHidden(boolean v0) {
            settings.put("LogoHidden", v0);
            return this;
        }

        public Builder setSloganHidden(boolean v0) {
            settings.put("SloganHidden", v0);
            return this;
        }

        public Builder setLogBtnText(String v0) {
            settings.put("LogBtnText", v0);
            return this;
        }

        public Builder setLogBtnTextColor(int v0) {
            settings.put("LogBtnTextColor", v0);
            return this;
        }

        public Builder setLogBtnWidth(int v0) {
            settings.put("LogBtnWidth", v0);
            return this;
        }

        public Builder setLogBtnHeight(int v0) {
            settings.put("LogBtnHeight", v0);
            return this;
        }

        public Builder setNumFieldOffsetY(int v0) {
            settings.put("NumFieldOffsetY", v0);
            return this;
        }

        public Builder setLogBtnOffsetY(int v0) {
            settings.put("LogBtnOffsetY", v0);
            return this;
        }

        public Builder setPrivacyOffsetY(int v0) {
            settings.put("PrivacyOffsetY", v0);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v0) {
            settings.put("LogBtnBackgroundPath", v0);
            return this;
        }

        public Builder setAppPrivacyOne(String v0, String v1) {
            settings.put("AppPrivacyOne", new Object[]{v0, v1});
            return this;
        }

        public Builder setAppPrivacyTwo(String v0, String v1) {
            settings.put("AppPrivacyTwo", new Object[]{v0, v1});
            return this;
        }

        public Builder setAppPrivacyColor(int v0, int v1) {
            settings.put("AppPrivacyColor", new Object[]{v0, v1});
            return this;
        }

        public Builder setPrivacyState(boolean v0) {
            settings.put("PrivacyState", v0);
            return this;
        }

        public Builder setCheckboxHidden(boolean v0) {
            settings.put("CheckboxHidden", v0);
            return this;
        }

        public Builder setLogBtnToastHidden(boolean v0) {
            settings.put("LogBtnToastHidden", v0);
            return this;
        }

        public Builder setSwitchAccHidden(boolean v0) {
            settings.put("SwitchAccHidden", v0);
            return this;
        }

        public Builder setLightColor(boolean v0) {
            settings.put("LightColor", v0);
            return this;
        }

        public Builder setWebViewStatusBarColor(int v0) {
            settings.put("WebViewStatusBarColor", v0);
            return this;
        }

        public Builder setStatusBarColor(int v0) {
            settings.put("StatusBarColor", v0);
            return this;
        }

        public Builder setWebNavTextSizeDp(int v0) {
            settings.put("WebNavTextSizeDp", v0);
            return this;
        }

        public Builder setNumberSizeDp(int v0) {
            settings.put("NumberSizeDp", v0);
            return this;
        }

        public Builder setNumberColor(int v0) {
            settings.put("NumberColor", v0);
            return this;
        }

        public Builder setAuthPageActIn(String v0, String v1) {
            settings.put("AuthPageActIn", new Object[]{v0, v1});
            return this;
        }

        public Builder setAuthPageActOut(String v0, String v1) {
            settings.put("AuthPageActOut", new Object[]{v0, v1});
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v0) {
            settings.put("VendorPrivacyPrefix", v0);
            return this;
        }

        public Builder setVendorPrivacySuffix(String v0) {
            settings.put("VendorPrivacySuffix", v0);
            return this;
        }

        public Builder setScreenOrientation(int v0) {
            settings.put("ScreenOrientation", v0);
            return this;
        }

        public Builder setPrivacyAlertIsNeedShow(boolean v0) {
            settings.put("PrivacyAlertIsNeedShow", v0);
            return this;
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v0) {
            settings.put("PrivacyAlertIsNeedAutoLogin", v0);
            return this;
        }

        public Builder setPrivacyAlertMaskIsNeedShow(boolean v0) {
            settings.put("PrivacyAlertMaskIsNeedShow", v0);
            return this;
        }

        public Builder setPrivacyAlertAlignment(int v0) {
            settings.put("PrivacyAlertAlignment", v0);
            return this;
        }

        public Builder setPrivacyAlertBackgroundColor(int v0) {
            settings.put("PrivacyAlertBackgroundColor", v0);
            return this;
        }

        public Builder setPrivacyAlertOneColor(int v0) {
            settings.put("PrivacyAlertOneColor", v0);
            return this;
        }

        public Builder setPrivacyAlertTwoColor(int v0) {
            settings.put("PrivacyAlertTwoColor", v0);
            return this;
        }

        public Builder setPrivacyAlertThreeColor(int v0) {
            settings.put("PrivacyAlertThreeColor", v0);
            return this;
        }

        public Builder setPrivacyAlertOperatorColor(int v0) {
            settings.put("PrivacyAlertOperatorColor", v0);
            return this;
        }

        public Builder setPrivacyAlertWidth(int v0) {
            settings.put("PrivacyAlertWidth", v0);
            return this;
        }

        public Builder setPrivacyAlertHeight(int v0) {
            settings.put("PrivacyAlertHeight", v0);
            return this;
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] v0) {
            settings.put("PrivacyAlertCornerRadiusArray", v0);
            return this;
        }

        public Builder setPrivacyAlertTitleTextSize(int v0) {
            settings.put("PrivacyAlertTitleTextSize", v0);
            return this;
        }

        public Builder setPrivacyAlertTitleColor(int v0) {
            settings.put("PrivacyAlertTitleColor", v0);
            return this;
        }

        public Builder setPrivacyAlertContentTextSize(int v0) {
            settings.put("PrivacyAlertContentTextSize", v0);
            return this;
        }

        public Builder setPrivacyAlertContentColor(int v0) {
            settings.put("PrivacyAlertContentColor", v0);
            return this;
        }

        public Builder setPrivacyAlertContentBaseColor(int v0) {
            settings.put("PrivacyAlertContentBaseColor", v0);
            return this;
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int v0) {
            settings.put("PrivacyAlertContentHorizontalMargin", v0);
            return this;
        }

        public Builder setPrivacyAlertContentAlignment(int v0) {
            settings.put("PrivacyAlertContentAlignment", v0);
            return this;
        }

        public Builder setPrivacyAlertContentVerticalMargin(int v0) {
            settings.put("PrivacyAlertContentVerticalMargin", v0);
            return this;
        }

        public Builder setPrivacyAlertBtnHeigth(int v0) {
            settings.put("PrivacyAlertBtnHeigth", v0);
            return this;
        }

        public Builder setPrivacyAlertBtnContent(String v0) {
            settings.put("PrivacyAlertBtnContent", v0);
            return this;
        }

        public Builder setPrivacyAlertBtnBackgroundImgPath(String v0) {
            settings.put("PrivacyAlertBtnBackgroundImgPath", v0);
            return this;
        }

        public Builder setPrivacyAlertBtnTextColor(int v0) {
            settings.put("PrivacyAlertBtnTextColor", v0);
            return this;
        }

        public Builder setPrivacyAlertEntryAnimation(String v0) {
            settings.put("PrivacyAlertEntryAnimation", v0);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(settings);
        }
    }
}
