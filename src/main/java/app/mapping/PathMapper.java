package app.mapping;

import request.Options;

import url.Url;
import url.UrlFactory;

import okio.Path;

import org.jetbrains.annotations.NotNull;

/**
 * Turns an okio Path into a file-scheme Url from its string form; options have no effect.
 */
public final class PathMapper implements Mapper<Path, Url> {
    @Override
    @NotNull
    public Url map(@NotNull Path data, @NotNull Options options) {
        // mask 58 keeps the defaults for every argument except scheme and path
        return UrlFactory.build("file", null, data.toString(), null, null, null, 58, null);
    }
}
