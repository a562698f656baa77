/*
 * Maps a drawable resource id to a Coil android.resource Uri, or to null when the context's
 * resources do not contain the id.
 */
package app.mapping;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.DrawableRes;

import coil3.request.Options;

import coil3.Uri;
import coil3.UriKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResourceMapper implements Mapper {

    @Override
    public Object map(Object data, Options options) {
        // The data must be a Number; any other type fails the cast.
        return toUri(((Number) data).intValue(), options);
    }

    public final boolean hasResource(@DrawableRes int resId, Context context) {
        try {
            // getResourceEntryName throws NotFoundException for an unknown id, which is reported
            // here as false.
            return context.getResources().getResourceEntryName(resId) != null;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    @Nullable
    public Uri toUri(@DrawableRes int resId, @NotNull Options options) {
        if (!hasResource(resId, options.getContext())) {
            return null;
        }
        return UriKt.toUri("android.resource://" + options.getContext().getPackageName() + "/" + resId);
    }
}
