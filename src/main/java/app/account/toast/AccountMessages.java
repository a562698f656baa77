/*
 * Holds integer status codes and turns a string resource id into text, using the context from
 * AccountConfig.Companion.peekInstance() and falling back to a caller-supplied string when that
 * context is null.
 */
package app.account.toast;

import android.content.Context;

import com.ralbenex.accountservices.AccountConfig;

public final class AccountMessages {
    /**
     * Plain int codes. PurchaseStates repeats every one of these values, so changing a value here
     * does not change its twin there.
     */
    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_2004 = 2004;
    public static final int CODE_2005 = 2005;
    public static final int CODE_2006 = 2006;
    public static final int CODE_2007 = 2007;
    public static final int CODE_2008 = 2008;
    public static final int CODE_2010 = 2010;
    public static final int CODE_2011 = 2011;
    public static final int CODE_2012 = 2012;
    public static final int CODE_3001 = 3001;
    public static final int CODE_3002 = 3002;
    public static final int CODE_3003 = 3003;
    public static final int CODE_3004 = 3004;
    public static final int CODE_3005 = 3005;
    public static final int CODE_NEGATIVE_1 = -1;
    public static final int CODE_NEGATIVE_2 = -2;
    public static final int CODE_NEGATIVE_3 = -3;
    public static final int CODE_NEGATIVE_4 = -4;

    /**
     * Delegates to lookupString with the same arguments, so both names give identical results.
     */
    public static final String resolveMessage(int resId, String fallback) {
        return lookupString(resId, fallback);
    }

    public static final String lookupString(int resId, String fallback) {
        String string;
        Context context = AccountConfig.Companion.peekInstance().getContext();
        // Example: with a null context, lookupString(id, "Retry") returns "Retry" without reading
        // resources; otherwise the context's text for resId is returned whenever it is non-null.
        return (context == null || (string = context.getString(resId)) == null) ? fallback : string;
    }
}
