/*
 * Wraps a single int media type in an inline-class shape. The static *Impl methods work on the raw
 * int, while the instance's toString, hashCode and equals delegate to them with the stored field.
 * box and constructorImpl convert between the wrapped and raw forms.
 */
package media;

import kotlin.PublishedApi;
import kotlin.jvm.JvmInline;

@JvmInline
public final class MediaRequest {
    public final int mediaType;
    
    public MediaRequest(int mediaType) {
        super();
    
        this.mediaType = mediaType;
    }

    public static final MediaRequest box(int mediaType) {
        return new MediaRequest(mediaType);
    }

    public static int constructorImpl(int mediaType) {
        return mediaType;
    }

    /**
     * Only another MediaRequest can be equal: equalsImpl(3, new MediaRequest(3)) is true, but
     * equalsImpl(3, Integer.valueOf(3)) is false because the type check fails first.
     */
    public static boolean equalsImpl(int mediaType, Object other) {
        if (!(other instanceof MediaRequest)) {
            return false;
        }
        return mediaType == ((MediaRequest) other).getMediaType();
    }

    /**
     * Compares two already unwrapped values directly, with no boxing or type check.
     */
    public static final boolean equalsImpl0(int first, int second) {
        return first == second;
    }

    @PublishedApi
    public static void getMediaTypeAnnotations() {}

    public static int hashCodeImpl(int mediaType) {
        return Integer.hashCode(mediaType);
    }

    public static String toStringImpl(int mediaType) {
        return "MediaRequest(mediaType=" + mediaType + ")";
    }
    
    @Override
    public String toString() {
        return toStringImpl(mediaType);
    }
    
    @Override
    public int hashCode() {
        return hashCodeImpl(mediaType);
    }
    
    @Override
    public boolean equals(Object other) {
        return equalsImpl(mediaType, other);
    }
    public final int getMediaType() {
        return mediaType;
    }
}
