/*
 * Registers six drawable names in a caller's lookup map and exposes drawables in two ways. One is
 * extension properties on the ComposeResourceReader.drawable receiver that forward to
 * ComposeResources.INSTANCE members. The other is factory functions that each build a
 * DrawableResource for one webp file. ResourceCatalog calls addDrawableEntries to fill its lazily
 * built drawables map, so the keys written here are the names that map exposes.
 */
package app.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi

/**
 * Mutates the passed map in place, writing six fixed keys. Any entry already stored under one of
 * those keys is replaced, and other entries are left untouched. The values are read from
 * ComposeResources.INSTANCE at call time, so the map holds whatever those members return at that
 * moment.
 */
@InternalResourceApi
fun addDrawableEntries(map: MutableMap<String, DrawableResource>) {
    map["compose_views_password_hide"] = ComposeResources.INSTANCE.fonts
    map["compose_views_password_show"] = ComposeResources.INSTANCE.strings
    map["compose_views_refresh_layout_arrow"] = ComposeResources.INSTANCE.icons
    map["compose_views_refresh_layout_loading"] = ComposeResources.INSTANCE.images
    map["star_bar_star"] = ComposeResources.INSTANCE.colors
    map["star_bar_star_select"] = ComposeResources.INSTANCE.dimensions
}

/**
 * None of these getters has a backing field. Each reads its ComposeResources.INSTANCE member again
 * on every access, so nothing is cached here.
 */
internal val ComposeResourceReader.drawable.`Drawable2`: DrawableResource
    get() = ComposeResources.INSTANCE.fonts

internal val ComposeResourceReader.drawable.`StringResource`: DrawableResource
    get() = ComposeResources.INSTANCE.strings

internal val ComposeResourceReader.drawable.`FontResource`: DrawableResource
    get() = ComposeResources.INSTANCE.icons

internal val ComposeResourceReader.drawable.`PluralsResource`: DrawableResource
    get() = ComposeResources.INSTANCE.images

internal val ComposeResourceReader.drawable.`ArrayResource`: DrawableResource
    get() = ComposeResources.INSTANCE.colors

internal val ComposeResourceReader.drawable.`ArrayResource5`: DrawableResource
    get() = ComposeResources.INSTANCE.dimensions

/**
 * Each call constructs a new DrawableResource. Its id is the name prefixed with "drawable:", and
 * its single item is tagged only with the XXHDPI density qualifier. That item points at a webp
 * file under the same directory that ComposeResourceReader prefixes to its paths.
 */
@OptIn(InternalResourceApi::class)
fun __Drawable_passwordHideDrawable(): DrawableResource = DrawableResource(
    "drawable:compose_views_password_hide",
    setOf(
        org.jetbrains.compose.resources.ResourceItem(
            setOf(DensityQualifier.XXHDPI),
            "composeResources/io.github.ltttttttttttt.composeviews.generated.resources/drawable-xxhdpi/compose_views_password_hide.webp",
            -1,
            -1,
        ),
    ),
)

@OptIn(InternalResourceApi::class)
fun __Drawable_passwordShowDrawable(): DrawableResource = DrawableResource(
    "drawable:compose_views_password_show",
    setOf(
        org.jetbrains.compose.resources.ResourceItem(
            setOf(DensityQualifier.XXHDPI),
            "composeResources/io.github.ltttttttttttt.composeviews.generated.resources/drawable-xxhdpi/compose_views_password_show.webp",
            -1,
            -1,
        ),
    ),
)

@OptIn(InternalResourceApi::class)
fun __Drawable_refreshArrowDrawable(): DrawableResource = DrawableResource(
    "drawable:compose_views_refresh_layout_arrow",
    setOf(
        org.jetbrains.compose.resources.ResourceItem(
            setOf(DensityQualifier.XXHDPI),
            "composeResources/io.github.ltttttttttttt.composeviews.generated.resources/drawable-xxhdpi/compose_views_refresh_layout_arrow.webp",
            -1,
            -1,
        ),
    ),
)

@OptIn(InternalResourceApi::class)
fun __Drawable_refreshLoadingDrawable(): DrawableResource = DrawableResource(
    "drawable:compose_views_refresh_layout_loading",
    setOf(
        org.jetbrains.compose.resources.ResourceItem(
            setOf(DensityQualifier.XXHDPI),
            "composeResources/io.github.ltttttttttttt.composeviews.generated.resources/drawable-xxhdpi/compose_views_refresh_layout_loading.webp",
            -1,
            -1,
        ),
    ),
)

@OptIn(InternalResourceApi::class)
fun __Drawable_starBarStarDrawable(): DrawableResource = DrawableResource(
    "drawable:star_bar_star",
    setOf(
        org.jetbrains.compose.resources.ResourceItem(
            setOf(DensityQualifier.XXHDPI),
            "composeResources/io.github.ltttttttttttt.composeviews.generated.resources/drawable-xxhdpi/star_bar_star.webp",
            -1,
            -1,
        ),
    ),
)

/**
 * Same shape as the factories above; the id and file name match the star_bar_star_select key that
 * addDrawableEntries writes.
 */
@OptIn(InternalResourceApi::class)
fun __Drawable_starBarStarSelectDrawable(): DrawableResource = DrawableResource(
    "drawable:star_bar_star_select",
    setOf(
        org.jetbrains.compose.resources.ResourceItem(
            setOf(DensityQualifier.XXHDPI),
            "composeResources/io.github.ltttttttttttt.composeviews.generated.resources/drawable-xxhdpi/star_bar_star_select.webp",
            -1,
            -1,
        ),
    ),
)
