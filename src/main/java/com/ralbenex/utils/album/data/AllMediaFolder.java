/*
 * A folder entry standing for all media of one type, carrying only a type, a count and an optional
 * thumbnail.
 */
package com.ralbenex.utils.album.data;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The media folder represents all media.
 */
@Keep
public final class AllMediaFolder extends MediaFolder {

    public AllMediaFolder(int mediaType, int mediaCount, @Nullable MediaFile thumbnail) {
        // The second and third superclass arguments are always null; only type, count and
        // thumbnail pass through.
        super(
                mediaType,
                null,
                null,
                mediaCount,
                thumbnail
        );
    }

    @NotNull
    @Override
    public String toString() {
        return "AllMediaFolder(mediaType=" + getMediaType() + ", mediaCount=" + getMediaCount() + ", thumbnail=" + getThumbnail() + ")";
    }
}
