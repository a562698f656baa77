package app.mapping;

import android.net.Uri;

import request.Options;

import url.UriConversions;
import url.Url;

import org.jetbrains.annotations.NotNull;

public final class UriMapper implements Mapper<Uri, Url> {
    @Override
    @NotNull
    public Url map(@NotNull Uri data, @NotNull Options options) {
        // Converts the Uri directly; options have no effect on the result.
        return UriConversions.toUrl(data);
    }
}
