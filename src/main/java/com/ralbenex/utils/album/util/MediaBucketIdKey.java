/*
 * Value key pairing a media type with a bucket id: equality and hash cover both fields, so keys
 * with the same pair match in hash-based maps, and copy builds a fresh key with either field
 * replaced.
 */
package com.ralbenex.utils.album.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unique key for media buckets.
 */
public final class MediaBucketIdKey {
    public final int mediaType;

    public final long bucketId;

    public MediaBucketIdKey(int mediaType, long bucketId) {
        this.mediaType = mediaType;
        this.bucketId = bucketId;
    }

    /**
     * Copies the key; bit 1 of [mask] keeps the current media type, bit 2 the current bucket id.
     */
    public static MediaBucketIdKey copy$default(MediaBucketIdKey key, int mediaType, long bucketId, int mask, Object unused) {
        // Each set mask bit keeps the key's old value instead of the argument: mask 1 with key (2,
        // 7) and arguments (5, 9) gives (2, 9); mask 3 gives (2, 7) unchanged.
        return key.copy((mask & 1) != 0 ? key.mediaType : mediaType, (mask & 2) != 0 ? key.bucketId : bucketId);
    }

    public final int component1() {
        return mediaType;
    }

    public final long component2() {
        return bucketId;
    }

    public final int getMediaType() {
        return mediaType;
    }

    public final long getBucketId() {
        return bucketId;
    }

    @NotNull
    public final MediaBucketIdKey copy(int mediaType, long bucketId) {
        return new MediaBucketIdKey(mediaType, bucketId);
    }

    @NotNull
    @Override
    public String toString() {
        return "MediaBucketIdKey(mediaType=" + mediaType + ", bucketId=" + bucketId + ")";
    }

    @Override
    public int hashCode() {
        // Multiplies the type hash by 31 and adds the long's hash, so type 1 with bucket 2 gives
        // 31 + 2 = 33.
        return Integer.hashCode(mediaType) * 31 + Long.hashCode(bucketId);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof MediaBucketIdKey)) {
            return false;
        }

        MediaBucketIdKey it = (MediaBucketIdKey) other;

        if (mediaType != it.mediaType) {
            return false;
        }

        if (bucketId != it.bucketId) {
            return false;
        }

        return true;
    }
}
