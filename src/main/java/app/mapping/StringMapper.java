package app.mapping;

import request.Options;

import url.Url;
import url.UrlFactory;

import org.jetbrains.annotations.NotNull;

public final class StringMapper implements Mapper<String, Url> {
    @Override
    @NotNull
    public Url map(@NotNull String data, @NotNull Options options) {
        // Parses the string as given; options have no effect.
        return UrlFactory.parse(data, null, 1, null);
    }

}
