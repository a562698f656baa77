/*
 * Turns a path relative to one fixed generated-resources directory into a URI or into its bytes.
 * It also holds empty nested objects that extension properties, such as the drawable accessors,
 * hang off.
 */
package app.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

internal object ComposeResourceReader {
    @ExperimentalResourceApi
    @OptIn(InternalResourceApi::class)
    fun resolvePath(path: String): String = getResourceUri("composeResources/io.github.ltttttttttttt.composeviews.generated.resources/$path")

    /**
     * Suspending, so call it from a coroutine.
     */
    @ExperimentalResourceApi
    @OptIn(InternalResourceApi::class)
    suspend fun readBytes(path: String): ByteArray = readResourceBytes("composeResources/io.github.ltttttttttttt.composeviews.generated.resources/$path")

    // 按资源类型分组的访问器接收者
    object array

    object drawable

    object font

    object plurals

    object string
}
