/*
 * Plugs a MediaDataSourceFetcher factory into Coil's service-loader fetcher lookup, so requests
 * whose data is a MediaDataSource can be fetched.
 */
package media2

import android.media.MediaDataSource
import coil3.annotation.InternalCoilApi
import coil3.util.FetcherServiceLoaderTarget
import coil3.video.MediaDataSourceFetcher
import kotlin.reflect.KClass

@OptIn(InternalCoilApi::class)
class MediaDataSourceProvider: FetcherServiceLoaderTarget<MediaDataSource> {
    override fun factory(): MediaDataSourceFetcher.Factory? {
        return MediaDataSourceFetcher.Factory()
    }

    override fun type(): KClass<MediaDataSource>? {
        return MediaDataSource::class
    }
}
