package app.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.x_2
import org.jetbrains.compose.resources.z_2

/**
 * A LinkedHashMap keeps the insertion order used by addDrawableEntries.
 */
@OptIn(InternalResourceApi::class)
private fun buildDrawables(): Map<String, DrawableResource> =
    LinkedHashMap<String, DrawableResource>().also {
        addDrawableEntries(it)
    }

/**
 * Strings, fonts, plurals and arrays have no entries, so their maps are always empty.
 */
private fun buildStrings(): Map<String, z_2> = LinkedHashMap()

private fun buildFonts(): Map<String, x_2> = LinkedHashMap()

private fun buildPlurals(): Map<String, org.jetbrains.compose.resources.o> = LinkedHashMap()

private fun buildArrays(): Map<String, org.jetbrains.compose.resources.f> = LinkedHashMap()

/**
 * Each map is built once, on first access, and the same instance is returned afterwards.
 */
private val drawablesLazy: Lazy<Map<String, DrawableResource>> =
    lazy { buildDrawables() }

private val stringsLazy: Lazy<Map<String, z_2>> =
    lazy { buildStrings() }

private val fontsLazy: Lazy<Map<String, x_2>> =
    lazy { buildFonts() }

private val pluralsLazy: Lazy<Map<String, org.jetbrains.compose.resources.o>> =
    lazy { buildPlurals() }

private val arraysLazy: Lazy<Map<String, org.jetbrains.compose.resources.f>> =
    lazy { buildArrays() }

/**
 * These are extension getters, so every caller sees the shared map for its type.
 */
@ExperimentalResourceApi
internal val ComposeResourceReader.drawables: Map<String, DrawableResource>
    get() = drawablesLazy.value

@ExperimentalResourceApi
internal val ComposeResourceReader.strings: Map<String, z_2>
    get() = stringsLazy.value

@ExperimentalResourceApi
internal val ComposeResourceReader.fonts: Map<String, x_2>
    get() = fontsLazy.value

@ExperimentalResourceApi
internal val ComposeResourceReader.plurals: Map<String, org.jetbrains.compose.resources.o>
    get() = pluralsLazy.value

@ExperimentalResourceApi
internal val ComposeResourceReader.arrays: Map<String, org.jetbrains.compose.resources.f>
    get() = arraysLazy.value
