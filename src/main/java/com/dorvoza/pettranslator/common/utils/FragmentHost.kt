package com.dorvoza.pettranslator.common.utils

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.doOnAttach
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager

/**
 * Hosts a Fragment page inside Compose: an AndroidView holding a fragment container with its own id.
 * The fragment is placed in the container once the container is attached, and removed when this
 * composable leaves the composition.
 */
@Composable
fun FragmentManager.fragmentHost(fragment: Fragment, modifier: Modifier = Modifier) {
    val fragmentManager = this
    val containerId = remember { View.generateViewId() }
    AndroidView(
        modifier = modifier.fillMaxSize(),
        factory = { context ->
            FragmentContainerView(context).apply {
                id = containerId
                doOnAttach {
                    if (!fragment.isAdded && !fragmentManager.isDestroyed) {
                        fragmentManager.beginTransaction()
                            .replace(containerId, fragment)
                            .commitAllowingStateLoss()
                    }
                }
            }
        }
    )
    DisposableEffect(fragment) {
        onDispose {
            if (fragment.isAdded && !fragmentManager.isDestroyed) {
                fragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss()
            }
        }
    }
}
