/*
 * Keeps one reusable char buffer and one byte buffer per thread, each held through a SoftReference
 * so the garbage collector can reclaim it under memory pressure. The get methods return the
 * thread's cached array when it is large enough; otherwise they allocate a new one whose size is
 * rounded up to a power-of-two multiple of 1024, and that array replaces the cache. A request
 * above 131072 is served with an exact-size array that is never cached. A cached array is handed
 * out again to the same thread, so a caller must finish with it before the next get on that
 * thread, and it may hold leftover data from earlier use.
 */
package app.reflect;

import java.lang.ref.SoftReference;

/**
 * 字符/字节缓冲区池，用于复用临时缓冲区减少GC压力
 */
public class BufferPool {
    public static final int MIN_CHAR_BUFFER_SIZE = 1024;
    public static final int MAX_CHAR_BUFFER_SIZE = 131072;
    /**
     * A ThreadLocal gives each thread its own cache slot, so no locking is needed.
     */
    public static final ThreadLocal<SoftReference<char[]>> charCache = new ThreadLocal<SoftReference<char[]>>();

    public static final int MIN_BYTE_BUFFER_SIZE = 1024;
    public static final int MAX_BYTE_BUFFER_SIZE = 131072;
    public static final ThreadLocal<SoftReference<byte[]>> byteCache = new ThreadLocal<SoftReference<byte[]>>();

    public static char[] allocateCharArray(int suggestedSize) {
        int newSize =
                roundUpBufferSize(MIN_CHAR_BUFFER_SIZE, MAX_CHAR_BUFFER_SIZE, suggestedSize);
        // Only sizes within the cap are cached; a larger request gets an array of exactly the
        // requested length that is not remembered.
        if (newSize <= MAX_CHAR_BUFFER_SIZE) {
            char[] result = new char[newSize];
            charCache.set(new SoftReference<char[]>(result));
            return result;
        } else {
            return new char[suggestedSize];
        }
    }
    public static byte[] allocateByteArray(int suggestedSize) {
        int newSize =
                roundUpBufferSize(MIN_BYTE_BUFFER_SIZE, MAX_BYTE_BUFFER_SIZE, suggestedSize);
        if (newSize <= MAX_BYTE_BUFFER_SIZE) {
            byte[] result = new byte[newSize];
            byteCache.set(new SoftReference<byte[]>(result));
            return result;
        } else {
            return new byte[suggestedSize];
        }
    }

    public static void clearByteCache() {
        byteCache.set(null);
    }

    public static void clearCharCache() {
        charCache.set(null);
    }

    /**
     * 从min 开始，每次乘以2，直到不小于指定的size；超过max时直接返回size。
     * */
    public static int roundUpBufferSize(int min, int max, int size) {
        // For example, min 1024 and size 3000 doubles 1024 to 2048 to 4096 and returns 4096, while
        // size 200000 passes 131072, reaches 262144 above max, and returns 200000 unchanged. A
        // size of 1024 or less returns min.
        int i = min;
        while (true) {
            if (i >= size)
                return i;
            i *= 2;
            if (i > max)
                return size;
        }
    }

    public static byte[] getByteArray(int size) {
        SoftReference<byte[]> sReference = byteCache.get();
        if (sReference == null) {
            return allocateByteArray(size);
        }
        byte[] result = sReference.get();
        if (result == null) {
            return allocateByteArray(size);
        }
        // A cached array may be longer than requested, so callers must track the length they need
        // themselves.
        if (result.length < size) {
            return allocateByteArray(size);
        }
        return result;
    }

    public static char[] getCharArray(int size) {
        SoftReference<char[]> sReference = charCache.get();
        if (sReference == null) {
            return allocateCharArray(size);
        }
        char[] result = sReference.get();
        if (result == null) {
            return allocateCharArray(size);
        }
        if (result.length < size) {
            return allocateCharArray(size);
        }
        return result;
    }
}
