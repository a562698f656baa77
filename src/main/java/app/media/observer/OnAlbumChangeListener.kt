package app.media.observer

/**
 * Told when the device's media changed; mediaType is the bit of the changed kind (1 images, 2 videos).
 */
interface OnAlbumChangeListener {
    fun onAlbumChanged(mediaType: Int)
}
