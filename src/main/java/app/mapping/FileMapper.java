package app.mapping;

import coil3.request.Options;

import java.io.File;

import coil3.Uri;
import coil3.UriKt;

import org.jetbrains.annotations.NotNull;

/**
 * Turns a File into a file-scheme Url from its path string; options have no effect.
 */
public final class FileMapper implements Mapper<File, Uri> {
    @Override
    @NotNull
    public Uri map(@NotNull File data, @NotNull Options options) {
        // Only scheme and path are set; the rest keep their defaults
        return UriKt.Uri("file", null, data.getPath(), null, null, okio.Path.DIRECTORY_SEPARATOR);
    }
}
