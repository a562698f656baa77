package picker;

import androidx.annotation.NonNull;

/**
 * Debug log switch; messages are only converted to text, nothing is written.
 *
 */
public final class PickerLog {
    public static final String logTag = "AndroidPicker";
    public static boolean enabled = false;

    public static void enable() {
        PickerLog.enabled = true;
    }

    /**
     * With logging off the argument is never touched; when on, a null argument throws.
     */
    public static void log(@NonNull Object log) {
        if (!enabled) {
            return;
        }
        log.toString();
    }
}
