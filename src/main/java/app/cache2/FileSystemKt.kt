/*
 * Lets a Coil disk cache builder take a java.io.File directory.
 */
package app.cache2

import coil3.disk.DiskCache as Cache
import java.io.File
import okio.Path.Companion.toOkioPath

fun Cache.Builder.withFile(file: File) = directory(file.toOkioPath())
