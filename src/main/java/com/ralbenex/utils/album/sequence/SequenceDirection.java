package com.ralbenex.utils.album.sequence;

/**
 * Direction constants for a media sequence.
 */
public final class SequenceDirection {

    /**
     * Plain int values, so callers compare by number; keep them stable.
     */
    public static final int FORWARD = 0;

    public static final int BACKWARD = 1;
}
