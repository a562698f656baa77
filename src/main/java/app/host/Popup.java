/*
 * Declares popup operations for showing text, string resources, an anchored rectangle or a flag,
 * each with a trailing long, plus hide and two setters. The static helpers emulate default
 * arguments: a bit mask marks the parameters the caller left out, each omitted long becomes 0 and
 * an omitted showAt flag becomes false, and a non-null final object makes a helper throw before
 * anything is shown. DefaultCalls only forwards to those helpers, so both entry points behave
 * identically.
 */
package app.host;

import android.graphics.RectF;

import androidx.annotation.StringRes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Popup {
    public void setDismissible(boolean z);

    public abstract void setFocusable(boolean z);

    public abstract void showFor(long j10);

    public abstract void showText(@Nullable String str, long j10);

    public abstract void showAt(@NotNull RectF rectF, boolean z, long j10);

    public abstract void showTextWithFlag(@Nullable String str, boolean z, long j10);

    public abstract void showResourceFor(@StringRes int i10, long j10);

    public abstract void showResourceWithText(@StringRes @Nullable Integer num, @Nullable String str, boolean z, long j10);

    public abstract void hide();

    public abstract void showWithFlag(boolean z, long j10);

    public abstract void showResource(@StringRes int i10, boolean z, long j10);

    /**
     * Bit 2 stands for the long, the second parameter after popup; bit 1 changes nothing because
     * the text has no default. With mask 2 the call becomes showText(str, 0) whatever long was
     * passed.
     */
    public static void showTextWithDefaults(Popup popup, String str, long j10, int i10, Object obj) {
        if (obj != null) {
            // The marker argument is checked first, so a non-null value throws even when the mask
            // is 0.
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: show");
        } else {
            if ((i10 & 2) != 0) {
                j10 = 0;
            }
            popup.showText(str, j10);
        }
    }

    /**
     * Bit 2 resets the flag and bit 4 the long; mask 6 turns showAt(r, true, 500) into showAt(r,
     * false, 0), and the rectangle always passes through.
     */
    public static void showAtWithDefaults(Popup popup, RectF rectF, boolean z, long j10, int i10, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: show");
        } else {
            if ((i10 & 2) != 0) {
                z = false;
            }
            if ((i10 & 4) != 0) {
                j10 = 0;
            }
            popup.showAt(rectF, z, j10);
        }
    }

    /**
     * Here the long is the first parameter, so bit 1 rather than bit 2 selects its default of 0.
     */
    public static void showForWithDefaults(Popup popup, long j10, int i10, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: show");
        } else {
            if ((i10 & 1) != 0) {
                j10 = 0;
            }
            popup.showFor(j10);
        }
    }

    /**
     * Bit 2 zeroes the long; the resource id passes unchanged.
     */
    public static void showResourceForDefaults(Popup popup, int i10, long j10, int i11, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: show");
        } else {
            if ((i11 & 2) != 0) {
                j10 = 0;
            }
            popup.showResourceFor(i10, j10);
        }
    }

    /**
     * Only bit 8, the fourth parameter, has a default; the id, text and flag pass as given,
     * including a null id or text.
     */
    public static void showResourceWithTextDefaults(Popup popup, Integer num, String str, boolean z, long j10, int i10, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: show");
        } else {
            if ((i10 & 8) != 0) {
                j10 = 0;
            }
            popup.showResourceWithText(num, str, z, j10);
        }
    }

    /**
     * Bit 4 zeroes the long; the text and flag pass unchanged.
     */
    public static void showTextWithFlagDefaults(Popup popup, String str, boolean z, long j10, int i10, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: show");
        } else {
            if ((i10 & 4) != 0) {
                j10 = 0;
            }
            popup.showTextWithFlag(str, z, j10);
        }
    }

    /**
     * Bit 2 zeroes the long; the flag has no default here, unlike in showAtWithDefaults.
     */
    public static void showWithFlagDefaults(Popup popup, boolean z, long j10, int i10, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: show");
        } else {
            if ((i10 & 2) != 0) {
                j10 = 0;
            }
            popup.showWithFlag(z, j10);
        }
    }

    /**
     * Bit 4 zeroes the long; id and flag pass unchanged.
     */
    public static void showResourceDefaults(Popup popup, int i10, boolean z, long j10, int i11, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: show");
        } else {
            if ((i11 & 4) != 0) {
                j10 = 0;
            }
            popup.showResource(i10, z, j10);
        }
    }

    /**
     * Each method shares its name with the interface method it stands in for and delegates to the
     * matching static helper with identical arguments, adding no logic.
     */
    public final class DefaultCalls {
        public static void showResourceFor(Popup popup, int i10, long j10, int i11, Object obj) {
            Popup.showResourceForDefaults(popup, i10, j10, i11, obj);
        }

        public static void showResource(Popup popup, int i10, boolean z, long j10, int i11, Object obj) {
            Popup.showResourceDefaults(popup, i10, z, j10, i11, obj);
        }

        public static void showFor(Popup popup, long j10, int i10, Object obj) {
            Popup.showForWithDefaults(popup, j10, i10, obj);
        }

        public static void showAt(Popup popup, RectF rectF, boolean z, long j10, int i10, Object obj) {
            Popup.showAtWithDefaults(popup, rectF, z, j10, i10, obj);
        }

        public static void showResourceWithText(Popup popup, Integer num, String str, boolean z, long j10, int i10, Object obj) {
            Popup.showResourceWithTextDefaults(popup, num, str, z, j10, i10, obj);
        }

        public static void showText(Popup popup, String str, long j10, int i10, Object obj) {
            Popup.showTextWithDefaults(popup, str, j10, i10, obj);
        }

        public static void showTextWithFlag(Popup popup, String str, boolean z, long j10, int i10, Object obj) {
            Popup.showTextWithFlagDefaults(popup, str, z, j10, i10, obj);
        }

        public static void showWithFlag(Popup popup, boolean z, long j10, int i10, Object obj) {
            Popup.showWithFlagDefaults(popup, z, j10, i10, obj);
        }
    }
}
