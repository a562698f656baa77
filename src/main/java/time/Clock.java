/*
 * Reads wall-clock time in milliseconds since the Unix epoch through System.currentTimeMillis.
 */
package time;

public final class Clock {

    public static final long now() {
        return java.lang.System.currentTimeMillis();
    }
}
