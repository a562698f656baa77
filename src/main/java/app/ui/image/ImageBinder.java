package app.ui.image;

import b1.e;
import b1.p;
import b1.x_2;

import bd.b0_2;

import org.jetbrains.annotations.NotNull;

public final class ImageBinder implements Binder {
    @NotNull
    public final ImageTarget target;

    @NotNull
    public final p source;

    @Override
    public void bind() {
        // Only two source types are dispatched: x_2 images go to target.c and e images to
        // target.d. Any other p subtype throws b0_2, so a new subtype needs its own branch here.
        Object imageNode = this.source;
        if (imageNode instanceof x_2) {
            this.target.c(((x_2) imageNode).getImage());
            return;
        }
        if (!(imageNode instanceof e)) {
            throw new b0_2();
        }
        this.target.d(((e) imageNode).getImage());
    }

    public ImageBinder(@NotNull ImageTarget imageTarget, @NotNull p pVar) {
        this.target = imageTarget;
        this.source = pVar;
    }

    public static final class ImageBinderFactory implements BinderProvider {
        @Override
        @NotNull
        public Binder create(@NotNull ImageTarget target, @NotNull p image) {
            return new ImageBinder(target, image);
        }
    }
}
