/*
 * Runnable that resumes a suspended continuation with the view's current width and height as an
 * android.util.Size.
 */
package app.geometry2;

import android.util.Size;
import android.view.View;

import app.coroutine.Continuation;

import kotlin.Result;

public final class ViewSizeResumer implements Runnable {
    public final Continuation<Size> continuation;
    public final View view;

    public ViewSizeResumer(Continuation<? super Size> continuation, View view) {
        // Unchecked cast; only Size values are ever passed to this continuation.
        this.continuation = (Continuation<Size>) continuation;
        this.view = view;
    }

    @Override
    public final void run() {
        Continuation<Size> continuation = this.continuation;
        Result.Companion result = Result.Companion;
        // Width and height are read when run() executes, not at construction; a view that has not
        // been laid out yields 0 by 0.
        continuation.resumeWith( new Size( view.getWidth(), view.getHeight() ) );
    }
}
