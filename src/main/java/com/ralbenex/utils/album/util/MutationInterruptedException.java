package com.ralbenex.utils.album.util;

import java.util.concurrent.CancellationException;

import org.jetbrains.annotations.NotNull;

/**
 * Mutation interruption exception.
 */
public final class MutationInterruptedException extends CancellationException {

    public MutationInterruptedException() {
        super("Mutation interrupted");
    }

    /**
     * The stack trace is left empty, so a thrown instance carries no frames and costs less to
     * create.
     */
    @NotNull
    @Override
    public Throwable fillInStackTrace() {
        // Prevent from filling in the stack trace.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

}
