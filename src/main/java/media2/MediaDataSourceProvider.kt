package media2

import android.media.MediaDataSource
import fetch.MediaDataSourceFetcher
import provider.Fetcher
import kotlin.reflect.KClass

/**
 * Registers MediaDataSourceFetcher as the fetcher for MediaDataSource inputs.
 */
class MediaDataSourceProvider: Fetcher<MediaDataSource> {
    override fun factory(): MediaDataSourceFetcher.Factory? {
        return MediaDataSourceFetcher.Factory()
    }

    override fun type(): KClass<MediaDataSource>? {
        return MediaDataSource::class
    }
}
