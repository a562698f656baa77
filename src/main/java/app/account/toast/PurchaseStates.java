/*
 * Collects purchase-flow status codes, one fixed success sentence and a table of string resource
 * ids, with each id also exposed through a static getter. Nothing here resolves text: an id from a
 * RES_ field or getter becomes a message only through a lookup such as
 * AccountMessages.resolveMessage, while SUCCESS_MESSAGE is already text. Every member is static
 * and final, so nothing changes once the class is loaded.
 */
package app.account.toast;

import com.ralbenex.accountservices.R;

import org.jetbrains.annotations.NotNull;

public final class PurchaseStates {
    /**
     * Bare int codes that include all of AccountMessages' values and add 1003, 1006, 1007, 1008,
     * 2009 and 9898. A comparison against either class's constant therefore matches the same
     * number, but each class keeps its own copy of the value.
     */
    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
    public static final int CODE_1008 = 1008;
    public static final int CODE_2004 = 2004;
    public static final int CODE_2005 = 2005;
    public static final int CODE_2006 = 2006;
    public static final int CODE_2007 = 2007;
    public static final int CODE_2008 = 2008;
    public static final int CODE_2009 = 2009;
    public static final int CODE_2010 = 2010;
    public static final int CODE_2011 = 2011;
    public static final int CODE_2012 = 2012;
    public static final int CODE_3001 = 3001;
    public static final int CODE_3002 = 3002;
    public static final int CODE_3003 = 3003;
    public static final int CODE_3004 = 3004;
    public static final int CODE_3005 = 3005;
    public static final int CODE_9898 = 9898;
    public static final int CODE_NEGATIVE_1 = -1;
    public static final int CODE_NEGATIVE_2 = -2;
    public static final int CODE_NEGATIVE_3 = -3;
    public static final int CODE_NEGATIVE_4 = -4;
    /**
     * This is the only message stored as literal text rather than as an int id, so it shows as
     * written whatever the device language, and it cannot be passed where the int ids are
     * expected.
     */
    @NotNull
    public static final String SUCCESS_MESSAGE = "您已购买成功";
    /**
     * Each RES_ constant holds the int value of the R.string field named on its right. These are
     * ids for a string lookup such as Context.getString, not the text itself.
     */
    public static final int RES_AGAIN_CONFIRMING_FAILED_MSG = R.string.toast_purchase_state_again_confirming_failed_msg;
    public static final int RES_AGAIN_CONFIRMING_MSG = R.string.toast_purchase_state_again_confirming_msg;
    public static final int RES_AGAIN_ERR_MSG = R.string.toast_purchase_state_again_err_msg;
    /**
     * Unlike its neighbours, this constant has no _MSG suffix; its getter, getAlreadyPermanentMsg,
     * adds one.
     */
    public static final int RES_ALREADY_PERMANENT = R.string.toast_purchase_state_already_permanent;
    public static final int RES_CANCEL_LOGIN_MSG = R.string.toast_purchase_state_cancel_login_msg;
    public static final int RES_CANCEL_MSG = R.string.toast_purchase_state_cancel_msg;
    public static final int RES_CONFIRMING_ERR_MSG = R.string.toast_purchase_state_confirming_err_msg;
    public static final int RES_CONFIRMING_MSG = R.string.toast_purchase_state_confirming_msg;
    /**
     * The resource field keeps its own spelling, ending in supporte_dmsg, which differs from this
     * constant's name, so search for that exact field name when editing the string.
     */
    public static final int RES_COUNTRY_NOT_SUPPORTED_MSG = R.string.toast_purchase_state_product_country_not_supporte_dmsg;
    public static final int RES_FREQUENT_OPERATIONS_MSG = R.string.toast_purchase_state_frequent_operations_msg;
    public static final int RES_NET_ERR_MSG = R.string.toast_purchase_state_net_err_msg;
    public static final int RES_NO_LOGIN_MSG = R.string.toast_purchase_state_no_login_msg;
    public static final int RES_NOT_INSTALL_ALI_MSG = R.string.toast_purchase_state_not_install_ali_msg;
    public static final int RES_ORD_NO_NULL_MSG = R.string.toast_purchase_state_ord_no_null_msg;
    public static final int RES_ORD_NULL_MSG = R.string.toast_purchase_state_ord_null_msg;
    public static final int RES_PAY_INFO_NULL_MSG = R.string.toast_purchase_state_pay_info_null_msg;
    public static final int RES_PAY_TYPE_NO_SETTING_MSG = R.string.toast_purchase_state_pay_type_no_setting_msg;
    public static final int RES_PLACEORD_ERR_MSG = R.string.toast_purchase_state_placeord_err_msg;
    public static final int RES_PRODUCT_INVALID_ERR_MSG = R.string.toast_purchase_state_product_invalid_err_msg;
    public static final int RES_PURCHASE_FAIL_MSG = R.string.toast_purchase_state_purchase_fail_msg;
    public static final int RES_PURCHASE_SUCCESS_MSG = R.string.toast_purchase_state_purchase_success_msg;
    public static final int RES_SUB_FAIL_MSG = R.string.toast_purchase_state_sub_fail_msg;
    public static final int RES_SUB_GOBACK_APP_MSG = R.string.toast_purchase_state_sub_goback_app_msg;
    public static final int RES_SUB_SIGN_FAIL_MSG = R.string.toast_purchase_state_sub_sign_fail_msg;
    public static final int RES_SUB_SIGN_SUCCESS_MSG = R.string.toast_purchase_state_sub_sign_success_msg;
    /**
     * This is the same case: the constant says RETRY while the resource field is named
     * sub_state_findre_try_fail_msg.
     */
    public static final int RES_SUB_STATE_RETRY_FAIL_MSG = R.string.toast_purchase_state_sub_state_findre_try_fail_msg;
    public static final int RES_SUPPLEMENTARY_ORDER_PURCHASE_SUCCESS_MSG = R.string.toast_purchase_state_supplementary_order_purchase_success_msg;
    public static final int RES_TRA_NO_NULL_MSG = R.string.toast_purchase_state_tra_no_null_msg;
    public static final int RES_WAIT_MSG = R.string.toast_purchase_state_wait_msg;
    public static final int RES_WECHAT_NOT_INSTALL_MSG = R.string.toast_purchase_state_wechat_not_install_msg;

    /**
     * Each getter returns its constant unchanged, so getWaitMsg() and RES_WAIT_MSG give the same
     * int. Getter names do not always mirror field names; this one shortens
     * SUPPLEMENTARY_ORDER_PURCHASE_SUCCESS to SupplementarySuccess.
     */
    public static final int getSupplementarySuccessMsg() {
        return RES_SUPPLEMENTARY_ORDER_PURCHASE_SUCCESS_MSG;
    }

    public static final int getTraNoNullMsg() {
        return RES_TRA_NO_NULL_MSG;
    }

    public static final int getWaitMsg() {
        return RES_WAIT_MSG;
    }

    public static final int getWechatNotInstallMsg() {
        return RES_WECHAT_NOT_INSTALL_MSG;
    }

    public static final int getAgainConfirmingFailedMsg() {
        return RES_AGAIN_CONFIRMING_FAILED_MSG;
    }

    public static final int getAgainConfirmingMsg() {
        return RES_AGAIN_CONFIRMING_MSG;
    }

    public static final int getAgainErrMsg() {
        return RES_AGAIN_ERR_MSG;
    }

    public static final int getAlreadyPermanentMsg() {
        return RES_ALREADY_PERMANENT;
    }

    public static final int getCancelLoginMsg() {
        return RES_CANCEL_LOGIN_MSG;
    }

    public static final int getCancelMsg() {
        return RES_CANCEL_MSG;
    }

    public static final int getConfirmingErrMsg() {
        return RES_CONFIRMING_ERR_MSG;
    }

    public static final int getConfirmingMsg() {
        return RES_CONFIRMING_MSG;
    }

    public static final int getFrequentOperationsMsg() {
        return RES_FREQUENT_OPERATIONS_MSG;
    }

    /**
     * Example: AccountMessages.resolveMessage(getNetErrMsg(), fallback) yields the resource text
     * when a context is available and the fallback otherwise.
     */
    public static final int getNetErrMsg() {
        return RES_NET_ERR_MSG;
    }

    public static final int getNoLoginMsg() {
        return RES_NO_LOGIN_MSG;
    }

    public static final int getNotInstallAliMsg() {
        return RES_NOT_INSTALL_ALI_MSG;
    }

    public static final int getOrdNoNullMsg() {
        return RES_ORD_NO_NULL_MSG;
    }

    public static final int getOrdNullMsg() {
        return RES_ORD_NULL_MSG;
    }

    public static final int getPayInfoNullMsg() {
        return RES_PAY_INFO_NULL_MSG;
    }

    public static final int getPayTypeNoSettingMsg() {
        return RES_PAY_TYPE_NO_SETTING_MSG;
    }

    /**
     * Returns RES_PLACEORD_ERR_MSG; the getter splits PlaceOrd where the field name does not.
     */
    public static final int getPlaceOrdErrMsg() {
        return RES_PLACEORD_ERR_MSG;
    }

    /**
     * Returns RES_COUNTRY_NOT_SUPPORTED_MSG, backed by the resource field ending in supporte_dmsg.
     */
    public static final int getCountryNotSupportedMsg() {
        return RES_COUNTRY_NOT_SUPPORTED_MSG;
    }

    public static final int getProductInvalidErrMsg() {
        return RES_PRODUCT_INVALID_ERR_MSG;
    }

    public static final int getPurchaseFailMsg() {
        return RES_PURCHASE_FAIL_MSG;
    }

    public static final int getPurchaseSuccessMsg() {
        return RES_PURCHASE_SUCCESS_MSG;
    }

    public static final int getSubFailMsg() {
        return RES_SUB_FAIL_MSG;
    }

    public static final int getSubGobackAppMsg() {
        return RES_SUB_GOBACK_APP_MSG;
    }

    public static final int getSubSignFailMsg() {
        return RES_SUB_SIGN_FAIL_MSG;
    }

    public static final int getSubSignSuccessMsg() {
        return RES_SUB_SIGN_SUCCESS_MSG;
    }

    /**
     * Returns RES_SUB_STATE_RETRY_FAIL_MSG, the id of the field named
     * sub_state_findre_try_fail_msg.
     */
    public static final int getSubStateRetryFailMsg() {
        return RES_SUB_STATE_RETRY_FAIL_MSG;
    }
}
