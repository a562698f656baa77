/*
 * Three named size constants: 8192, then 4096 and 512.
 */
package app.util5;

public final class BufferSizes {
    public static final int LARGE_BUFFER_SIZE = 8192;
    public static final int MEDIUM_BUFFER_SIZE = 4096;
    public static final int SMALL_BUFFER_SIZE = 512;
}
