/*
 * Converts an Android platform Uri into Coil's Uri type through Coil's toCoilUri and ignores the
 * request options.
 */
package app.mapping;

import android.net.Uri;

import coil3.request.Options;

import coil3.Uri_androidKt;

import org.jetbrains.annotations.NotNull;

public final class UriMapper implements Mapper<Uri, coil3.Uri> {
    @Override
    @NotNull
    public coil3.Uri map(@NotNull Uri data, @NotNull Options options) {
        return Uri_androidKt.toCoilUri(data);
    }
}
