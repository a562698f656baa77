package app.mapping;

import coil3.request.Options;

import coil3.Uri;
import coil3.UriKt;

import okio.Path;

import org.jetbrains.annotations.NotNull;

/**
 * Turns an okio Path into a file-scheme Url from its string form; options have no effect.
 */
public final class PathMapper implements Mapper<Path, Uri> {
    @Override
    @NotNull
    public Uri map(@NotNull Path data, @NotNull Options options) {
        // Only scheme and path are set; the rest keep their defaults
        return UriKt.Uri("file", null, data.toString(), null, null, okio.Path.DIRECTORY_SEPARATOR);
    }
}
