/*
 * Sealed root of the media sources, so a when over its subclasses needs no else branch.
 */
package com.ralbenex.stickers.media

sealed class BaseMediaSource : MediaSource() {

}
