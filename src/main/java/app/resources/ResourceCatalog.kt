/*
 * Builds one name-to-resource map per resource type for ComposeResourceReader. Each map sits
 * behind its own Kotlin lazy, so it is built once, on the first read of the matching extension
 * property, and then shared. Only the drawables map gets entries, from addDrawableEntries; the
 * string, font, plural and array maps are always empty.
 */
package app.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.StringResource

/**
 * LinkedHashMap keeps insertion order, so iterating drawables yields keys in the order
 * addDrawableEntries writes them.
 */
@OptIn(InternalResourceApi::class)
private fun buildDrawables(): Map<String, DrawableResource> =
    LinkedHashMap<String, DrawableResource>().also {
        addDrawableEntries(it)
    }

private fun buildStrings(): Map<String, StringResource> = LinkedHashMap()

private fun buildFonts(): Map<String, FontResource> = LinkedHashMap()

private fun buildPlurals(): Map<String, org.jetbrains.compose.resources.PluralStringResource> = LinkedHashMap()

private fun buildArrays(): Map<String, org.jetbrains.compose.resources.StringArrayResource> = LinkedHashMap()

/**
 * A lazy with no mode argument is synchronized, so concurrent first reads still run buildDrawables
 * only once. If the builder throws, the next read tries again.
 */
private val drawablesLazy: Lazy<Map<String, DrawableResource>> =
    lazy { buildDrawables() }

private val stringsLazy: Lazy<Map<String, StringResource>> =
    lazy { buildStrings() }

private val fontsLazy: Lazy<Map<String, FontResource>> =
    lazy { buildFonts() }

private val pluralsLazy: Lazy<Map<String, org.jetbrains.compose.resources.PluralStringResource>> =
    lazy { buildPlurals() }

private val arraysLazy: Lazy<Map<String, org.jetbrains.compose.resources.StringArrayResource>> =
    lazy { buildArrays() }

@ExperimentalResourceApi
internal val ComposeResourceReader.drawables: Map<String, DrawableResource>
    get() = drawablesLazy.value

@ExperimentalResourceApi
internal val ComposeResourceReader.strings: Map<String, StringResource>
    get() = stringsLazy.value

@ExperimentalResourceApi
internal val ComposeResourceReader.fonts: Map<String, FontResource>
    get() = fontsLazy.value

@ExperimentalResourceApi
internal val ComposeResourceReader.plurals: Map<String, org.jetbrains.compose.resources.PluralStringResource>
    get() = pluralsLazy.value

@ExperimentalResourceApi
internal val ComposeResourceReader.arrays: Map<String, org.jetbrains.compose.resources.StringArrayResource>
    get() = arraysLazy.value
