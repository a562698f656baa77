package com.dorvoza.pettranslator.cutout.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import app.backstack.BackStackController
import com.dorvoza.pettranslator.cutout.ui.ImageEditScreen
import com.dorvoza.pettranslator.navigation.ImageEditNavKey

/**
 * Registers the image editor opened through launchImageEdit; the work and its source come from the
 * key.
 */
fun EntryProviderScope<NavKey>.registerImageEditEntry(
    navigator: BackStackController,
) {
    entry<ImageEditNavKey> { key ->
        ImageEditScreen(navKey = key, navigator = navigator)
    }
}
