/*
 * Wraps one media type int so it can be passed around as its own type. Each instance method
 * forwards to a static helper that takes the raw int. That keeps equality, hashing and text the
 * same whether a caller holds the wrapper or only the int.
 */
package com.ralbenex.utils.album;

import kotlin.PublishedApi;
import kotlin.jvm.JvmInline;

@JvmInline
public final class MediaRequest {

    public final int mediaType;

    public MediaRequest(int mediaType) {
        this.mediaType = mediaType;
    }

    public final int getMediaType() {
        return mediaType;
    }

    public static final MediaRequest box(int mediaType) {
        return new MediaRequest(mediaType);
    }

    /**
     * Returns its argument unchanged and checks nothing, so values outside the known media types
     * pass through.
     */
    public static int constructor(int mediaType) {
        return mediaType;
    }

    @Override
    public boolean equals(Object obj) {
        return equalsImpl(this.mediaType, obj);
    }

    /**
     * Returns false for null or any other class; otherwise it compares the wrapped ints, so
     * MediaRequest(1) equals MediaRequest(1) but not Integer 1.
     */
    public static boolean equalsImpl(int mediaType, Object obj) {
        if (!(obj instanceof MediaRequest)) {
            return false;
        }
        return mediaType == ((MediaRequest) obj).getMediaType();
    }

    @PublishedApi
    public static void getMediaType$annotations() {
    }

    @Override
    public int hashCode() {
        return hashCodeImpl(this.mediaType);
    }

    public static int hashCodeImpl(int mediaType) {
        return Integer.hashCode(mediaType);
    }

    @Override
    public String toString() {
        return toStringImpl(this.mediaType);
    }

    public static String toStringImpl(int mediaType) {
        return "MediaRequest(mediaType=" + mediaType + ")";
    }

    public static final boolean equalsImpl0(int first, int second) {
        return first == second;
    }
}
