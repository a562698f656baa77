/*
 * Declares no members; the class body is empty.
 */
package com.ralbenex.utils.album.util;

public final class AlbumUtils {
}
