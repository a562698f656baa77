package com.ralbenex.utils.album.sequence;

import com.ralbenex.utils.album.data.MediaFile;

import kotlin.sequences.Sequence;

import java.io.Closeable;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every sequence is also Closeable, so holders should close it when done, even an empty one.
 */
public interface MediaSequence extends Sequence<MediaFile>, Closeable {

    /**
     * The number of media files in the current sequence.
     */
    int count();

    /**
     * Observe the top value of the media sequence.
     *
     * @return top data of sequence.
     */
    @Nullable MediaFile peek();

    /**
     * The media file at [index], or null.
     */
    @Nullable MediaFile getItem(int index);

    /**
     * Make a copy of the sequence in the current state.
     */
    @NotNull List<MediaFile> snapshot();

}
