/*
 * Holds one process-wide ImageLoader, built lazily on first request. getImageLoader reads the
 * volatile cached loader without locking and calls the synchronized newImageLoader only when it is
 * null. newImageLoader rechecks the cache, builds a loader and stores it. setImageLoader,
 * setImageLoaderFactory and reset replace or clear the cache. Installing a factory discards the
 * current loader, so the next lookup builds from that factory.
 */
package app.image;

import android.content.Context;

import kotlin.DeprecationLevel;

import coil.request.ImageRequest;
import coil.request.ImageResult;

import kotlin.ReplaceWith;
import kotlin.jvm.JvmStatic;

import coil.ImageLoader;
import coil.ImageLoaderFactory;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageLoaders {
    @Nullable
    public static volatile ImageLoader imageLoader;
    @Nullable
    public static ImageLoaderFactory imageLoaderFactory;
    @NotNull
    public static final ImageLoaders INSTANCE = new ImageLoaders();

    /**
     * Always throws IllegalStateException; callers are pointed to the replacement named in the
     * deprecation.
     */
    @JvmStatic
    @kotlin.Deprecated(level=DeprecationLevel.ERROR, message="Replace with 'context.imageLoader.enqueue(request)'.", replaceWith=@ReplaceWith(expression = "request.context.imageLoader.enqueue(request)", imports={"coil.imageLoader"}))
    @NotNull
    public static final coil.request.Disposable enqueue(@NotNull ImageRequest request) {
        throw new IllegalStateException("Unsupported");
    }

    /**
     * Like enqueue, this fails on every call with IllegalStateException.
     */
    @JvmStatic
    @kotlin.Deprecated(level=DeprecationLevel.ERROR, message="Replace with 'context.imageLoader.execute(request)'.", replaceWith=@ReplaceWith(expression = "request.context.imageLoader.execute(request)", imports={"coil.imageLoader"}))
    @Nullable
    public static final Object execute(@NotNull ImageRequest request, @NotNull Continuation<? super ImageResult> continuation) {
        throw new IllegalStateException("Unsupported");
    }

    @JvmStatic
    @NotNull
    public static final ImageLoader getImageLoader(@NotNull Context context) {
        // Fast path: a non-null cached loader is returned without taking a lock.
        ImageLoader loader = imageLoader;
        return loader == null ? INSTANCE.newImageLoader(context) : loader;
    }

    @JvmStatic
    public static final synchronized void setImageLoader(@NotNull ImageLoader loader) {
        imageLoaderFactory = null;
        imageLoader = loader;
    }

    @JvmStatic
    public static final synchronized void reset() {
        // After reset, the next lookup falls back to the application context or the defaults.
        imageLoaderFactory = null;
        imageLoader = null;
    }

    // Builds the loader from the registered factory, the application context or the defaults, then caches it.
    public final synchronized ImageLoader newImageLoader(Context context) {
        ImageLoader loader = imageLoader;
        if (loader != null) {
            return loader;
        }
        // The sources are tried in order: the registered factory, then an application context
        // implementing ImageLoaderFactory, then coil.ImageLoaders.create. A factory returning null
        // falls through to the application context or the defaults.
        ImageLoaderFactory factory = imageLoaderFactory;
        ImageLoader newLoader = factory != null ? factory.newImageLoader() : null;
        if (newLoader == null) {
            Context applicationContext = context.getApplicationContext();
            ImageLoaderFactory appFactory = applicationContext instanceof ImageLoaderFactory ? (ImageLoaderFactory) applicationContext : null;
            if (appFactory != null) {
                newLoader = appFactory.newImageLoader();
            } else {
                newLoader = coil.ImageLoaders.create(context);
            }
        }
        // Example: after setImageLoaderFactory(f), the first getImageLoader calls f once, caches
        // its loader and drops f. Later calls return that loader until reset or another setter
        // runs.
        imageLoaderFactory = null;
        imageLoader = newLoader;
        return newLoader;
    }

    @JvmStatic
    public static final synchronized void setImageLoaderFactory(@NotNull ImageLoaderFactory factory) {
        // Nulling the loader forces the next getImageLoader to build from this factory.
        imageLoaderFactory = factory;
        imageLoader = null;
    }
}
