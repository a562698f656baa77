/*
 * Hands the string unchanged to Coil's toUri parser.
 */
package app.mapping;

import coil3.request.Options;

import coil3.Uri;
import coil3.UriKt;

import org.jetbrains.annotations.NotNull;

public final class StringMapper implements Mapper<String, Uri> {
    @Override
    @NotNull
    public Uri map(@NotNull String data, @NotNull Options options) {
        return UriKt.toUri(data);
    }

}
