/*
 * Turns generic media sources into typed image or video wrappers and opens okio streams over them.
 * A source of unknown type converts to either wrapper, while a known type converts only to its
 * own. Anything that is not a BaseMediaSource gives null unless it already has the wanted type.
 */
package app.media

import com.ralbenex.utils.album.source.BaseMediaSource
import com.ralbenex.utils.album.source.FileSource
import com.ralbenex.utils.album.source.ImageSource
import com.ralbenex.utils.album.source.MediaSource
import com.ralbenex.utils.album.source.UriSource
import com.ralbenex.utils.album.source.VideoSource
import java.io.File
import okio.Sink
import okio.Source
import okio.sink
import okio.source

// Media types: 0 = unknown, 1 = image, 2 = video
fun MediaSource.toImageSource(): ImageSource? = when (this) {
    is ImageSource -> this
    is BaseMediaSource -> {
        when (mediaType) {
            // An unknown type is let through, since it may still hold an image.
            1, 0 -> {
                ImageSource(this)
            }
            else -> {
                null
            }
        }
    }
    else -> {
        null
    }
}

fun MediaSource.toVideoSource(): VideoSource? = when (this) {
    is VideoSource -> this
    is BaseMediaSource -> {
        when (mediaType) {
            // As with images, an unknown type is let through as a possible video.
            2, 0 -> {
                VideoSource(this)
            }
            else -> {
                null
            }
        }
    }
    else -> {
        null
    }
}

/**
 * The when has no else branch, so UriSource and FileSource must cover every BaseMediaSource. A URI
 * gives null when no stream opens, while a file is opened at once and may throw instead.
 */
fun BaseMediaSource.toSource(): Source? = when (this) {
    is UriSource -> {
        getInputStream()?.source()
    }
    is FileSource -> {
        File(path).source()
    }
}

/**
 * Same split as toSource: only the URI branch can return null.
 */
fun BaseMediaSource.toSink(): Sink? = when (this) {
    is UriSource -> {
        getOutputStream()?.sink()
    }
    is FileSource -> {
        File(path).sink()
    }
}
