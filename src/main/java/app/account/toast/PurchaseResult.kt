/*
 * Defines the closed set of purchase outcomes. Each subclass fixes a numeric code and builds its
 * message at construction by passing a PurchaseStates getter result and the JniLib message for the
 * same code to AccountMessages.resolveMessage. Callers receive an instance through
 * PurchaseCallback.onResult, as PurchaseManager does with MethodUnsupported. They can branch on
 * the subclass with an exhaustive when, or read code, msg and purchaseResultData directly. Only
 * some subclasses accept purchaseResultData; the rest always carry null.
 */
package app.account.toast

import com.ralbenex.accountservices.JniLib

/**
 * msg is computed once per instance in the constructor, so later changes to the PurchaseStates or
 * JniLib text affect only results created afterwards.
 */
sealed class PurchaseResult(
    val code: Int, val msg: String = "", val purchaseResultData: PurchaseParams? = null
) {
    class Code1006(purchaseResultData: PurchaseParams? = null) : PurchaseResult(
        1006, AccountMessages.resolveMessage(
            PurchaseStates.getCancelMsg(), JniLib.getMsg(1006)
        ), purchaseResultData
    )

    class Code1007(purchaseResultData: PurchaseParams? = null) : PurchaseResult(
        1007, AccountMessages.resolveMessage(
            PurchaseStates.getPurchaseFailMsg(), JniLib.getMsg(1007)
        ), purchaseResultData
    )

    /**
     * Subclasses that take purchaseResultData pass it straight to the base constructor; the others
     * leave it at the base default of null.
     */
    class Code1003(purchaseResultData: PurchaseParams? = null) : PurchaseResult(
        1003, AccountMessages.resolveMessage(
            PurchaseStates.getAgainConfirmingMsg(), JniLib.getMsg(1003)
        ), purchaseResultData
    )

    class Code1008(purchaseResultData: PurchaseParams? = null) : PurchaseResult(
        1008, AccountMessages.resolveMessage(
            PurchaseStates.getAlreadyPermanentMsg(), JniLib.getMsg(1008)
        ), purchaseResultData
    )

    class Code9898 : PurchaseResult(
        9898, AccountMessages.resolveMessage(
            PurchaseStates.getFrequentOperationsMsg(), JniLib.getMsg(9898)
        )
    )

    class Code1001 : PurchaseResult(
        1001, AccountMessages.resolveMessage(
            PurchaseStates.getWaitMsg(), JniLib.getMsg(1001)
        )
    )

    class CodeMinus4 : PurchaseResult(
        -4, AccountMessages.resolveMessage(
            PurchaseStates.getAgainErrMsg(), JniLib.getMsg(-4)
        )
    )

    /**
     * Accepts purchaseResultData, whereas the other results from 2004 to 2012 do not.
     */
    class Code2005(purchaseResultData: PurchaseParams? = null) : PurchaseResult(
        2005, AccountMessages.resolveMessage(
            PurchaseStates.getCancelLoginMsg(), JniLib.getMsg(2005)
        ), purchaseResultData
    )

    class Code2011 : PurchaseResult(
        2011, AccountMessages.resolveMessage(
            PurchaseStates.getProductInvalidErrMsg(), JniLib.getMsg(2011)
        )
    )

    class Code1002(purchaseResultData: PurchaseParams? = null) : PurchaseResult(
        1002, AccountMessages.resolveMessage(
            PurchaseStates.getConfirmingMsg(), JniLib.getMsg(1002)
        ), purchaseResultData
    )

    class Code2006 : PurchaseResult(
        2006, AccountMessages.resolveMessage(
            PurchaseStates.getPlaceOrdErrMsg(), JniLib.getMsg(2006)
        )
    )

    class CodeMinus3 : PurchaseResult(
        -3, AccountMessages.resolveMessage(
            PurchaseStates.getNetErrMsg(), JniLib.getMsg(-3)
        )
    )

    class Code2004 : PurchaseResult(
        2004, AccountMessages.resolveMessage(
            PurchaseStates.getNoLoginMsg(), JniLib.getMsg(2004)
        )
    )

    class Code2008 : PurchaseResult(
        2008, AccountMessages.resolveMessage(
            PurchaseStates.getOrdNoNullMsg(), JniLib.getMsg(2008)
        )
    )

    class Code2007 : PurchaseResult(
        2007, AccountMessages.resolveMessage(
            PurchaseStates.getOrdNullMsg(), JniLib.getMsg(2007)
        )
    )

    class Code2010 : PurchaseResult(
        2010, AccountMessages.resolveMessage(
            PurchaseStates.getPayInfoNullMsg(), JniLib.getMsg(2010)
        )
    )

    /**
     * Code -2. PurchaseManager.purchase returns this when no channel is registered under the
     * requested id, for example method 5 when only methods 1 and 3 were registered.
     */
    class MethodUnsupported : PurchaseResult(
        -2, AccountMessages.resolveMessage(
            PurchaseStates.getPayTypeNoSettingMsg(), JniLib.getMsg(-2)
        )
    )

    class Code2012 : PurchaseResult(
        2012, AccountMessages.resolveMessage(
            PurchaseStates.getCountryNotSupportedMsg(), JniLib.getMsg(2012)
        )
    )

    class Code1005 : PurchaseResult(
        1005, AccountMessages.resolveMessage(
            PurchaseStates.getAgainConfirmingFailedMsg(), JniLib.getMsg(1005)
        )
    )

    class Code1004 : PurchaseResult(
        1004, AccountMessages.resolveMessage(
            PurchaseStates.getConfirmingErrMsg(), JniLib.getMsg(1004)
        )
    )

    /**
     * This is the only result whose message the caller can supply. When the message is omitted,
     * the default is resolved from the same PurchaseStates getter that Code1007 uses, paired with
     * JniLib.getMsg(-1), and the code stays -1 either way.
     */
    class GenericError(msg: String = AccountMessages.resolveMessage(
        PurchaseStates.getPurchaseFailMsg(),
        JniLib.getMsg(-1)
    )) :
        PurchaseResult(
            -1,
            msg
        )

    /**
     * Shares code 1000 with Success below, so checking code alone cannot tell the two apart; test
     * the subclass instead.
     */
    class Code1000(purchaseResultData: PurchaseParams? = null) : PurchaseResult(
        1000, AccountMessages.resolveMessage(
            PurchaseStates.getPurchaseSuccessMsg(), JniLib.getMsg(1000)
        ), purchaseResultData
    )

    class Code3004 : PurchaseResult(
        3004, AccountMessages.resolveMessage(
            PurchaseStates.getSubGobackAppMsg(), JniLib.getMsg(3004)
        )
    )

    class Code3005 : PurchaseResult(
        3005, AccountMessages.resolveMessage(
            PurchaseStates.getSubStateRetryFailMsg(), JniLib.getMsg(3005)
        )
    )

    class Code3003 : PurchaseResult(
        3003, AccountMessages.resolveMessage(
            PurchaseStates.getSubFailMsg(), JniLib.getMsg(3003)
        )
    )

    /**
     * Among the 3000-range results only this one accepts purchaseResultData; Code3002 to Code3005
     * always carry null.
     */
    class Code3001(purchaseResultData: PurchaseParams? = null) : PurchaseResult(
        3001, AccountMessages.resolveMessage(
            PurchaseStates.getSubSignSuccessMsg(), JniLib.getMsg(3001)
        ), purchaseResultData
    )

    class Code3002 : PurchaseResult(
        3002, AccountMessages.resolveMessage(
            PurchaseStates.getSubSignFailMsg(), JniLib.getMsg(3002)
        )
    )

    /**
     * Passes a fixed literal instead of JniLib.getMsg(1000) as the second candidate to
     * resolveMessage, and names the purchaseResultData argument explicitly.
     */
    class Success(purchaseResultData: PurchaseParams? = null) : PurchaseResult(1000,
        AccountMessages.resolveMessage(
            PurchaseStates.getSupplementarySuccessMsg(), "您已购买成功"
        ),
        purchaseResultData = purchaseResultData)

    class Code2009 : PurchaseResult(
        2009, AccountMessages.resolveMessage(
            PurchaseStates.getTraNoNullMsg(), JniLib.getMsg(2009)
        )
    )

    /**
     * Written out because a sealed class gets no generated toString. The output always starts with
     * the literal PurchaseResult, so the subclass name does not appear, only the three base
     * fields.
     */
    override fun toString(): String {
        return "PurchaseResult(code=$code, msg=$msg, purchaseResultData=$purchaseResultData)"
    }

}
