package app.mapping;

import request.Options;

import java.io.File;

import url.Url;
import url.UrlFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Turns a File into a file-scheme Url from its path string; options have no effect.
 */
public final class FileMapper implements Mapper<File, Url> {
    @Override
    @NotNull
    public Url map(@NotNull File data, @NotNull Options options) {
        // mask 58 keeps the defaults for every argument except scheme and path
        return UrlFactory.build("file", null, data.getPath(), null, null, null, 58, null);
    }
}
