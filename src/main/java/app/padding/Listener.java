/*
 * Callbacks that receive a widget and its host PaddingView, one at start and one at stop.
 */
package app.padding;

import org.jetbrains.annotations.NotNull;

public interface Listener {


    void onStart(@NotNull Widget widget, @NotNull PaddingView host);


    void onStop(@NotNull Widget widget, @NotNull PaddingView host);
}
