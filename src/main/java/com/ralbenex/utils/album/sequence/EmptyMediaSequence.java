/*
 * A media sequence that never holds items: count is zero, peek and getItem return null for any
 * index, snapshot gives an empty list, and iteration yields nothing.
 */
package com.ralbenex.utils.album.sequence;

import com.ralbenex.utils.album.data.MediaFile;

import kotlin.collections.CollectionsKt;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The empty media sequence.
 */
public final class EmptyMediaSequence implements MediaSequence, Sequence<MediaFile> {

    /**
     * Backing empty sequence whose iterator is handed out by iterator(), so a loop over this
     * object ends at once.
     */
    public final Sequence<MediaFile> source = SequencesKt.emptySequence();

    /**
     * Holds no resources, so closing does nothing and may repeat.
     */
    @Override
    public void close() {
        // Nothing to do.
    }

    @Override
    public int count() {
        return 0;
    }

    @Override
    public @Nullable MediaFile peek() {
        return null;
    }

    @Override
    public @Nullable MediaFile getItem(int index) {
        return null;
    }

    @Override
    public @NotNull List<MediaFile> snapshot() {
        return CollectionsKt.emptyList();
    }

    @Override
    public @NotNull Iterator<MediaFile> iterator() {
        return source.iterator();
    }
}
