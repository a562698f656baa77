package app.ui.image;

import coil3.request.ErrorResult;
import coil3.request.ImageResult;
import coil3.request.SuccessResult;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

public final class ImageBinder implements Binder {
    @NotNull
    public final ImageTarget target;

    @NotNull
    public final ImageResult source;

    @Override
    public void bind() {
        // Only two source types are dispatched: SuccessResult images go to target.onSuccess and ErrorResult images to
        // target.onError. Any other ImageResult subtype throws NoWhenBranchMatchedException, so a new subtype needs its own branch here.
        Object imageNode = this.source;
        if (imageNode instanceof SuccessResult) {
            this.target.onSuccess(((SuccessResult) imageNode).getImage());
            return;
        }
        if (!(imageNode instanceof ErrorResult)) {
            throw new NoWhenBranchMatchedException();
        }
        this.target.onError(((ErrorResult) imageNode).getImage());
    }

    public ImageBinder(@NotNull ImageTarget imageTarget, @NotNull ImageResult pVar) {
        this.target = imageTarget;
        this.source = pVar;
    }

    public static final class ImageBinderFactory implements BinderProvider {
        @Override
        @NotNull
        public Binder create(@NotNull ImageTarget target, @NotNull ImageResult image) {
            return new ImageBinder(target, image);
        }
    }
}
