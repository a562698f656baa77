package app.ui.factory;

import org.jetbrains.annotations.NotNull;

public final class LoaderFactory {
    @kotlin.jvm.JvmName(name = "create")
    @NotNull
    public static final SuspendLoader create(@NotNull LoadRequest loadRequest) {
        return new LoadTaskImpl(loadRequest);
    }
}
