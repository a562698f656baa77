/*
 * Embeds a Fragment inside Compose by placing a FragmentContainerView with a generated id and
 * committing the fragment into it under a tag built from that id. The commit is tried once when
 * the effect starts and again on every ON_RESUME. It only goes through when the lifecycle is
 * resumed, the manager can commit, and no fragment already has the tag. On dispose, the observer
 * is removed and the tagged fragment is removed synchronously, but only while the manager can
 * still commit.
 */
package com.dorvoza.pettranslator.common.utils

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun fragmentHost(fragmentManager: FragmentManager, fragment: Fragment) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // rememberSaveable keeps the same id across recreation, so the container id and the tag stay
    // stable.
    val viewId = rememberSaveable { View.generateViewId() }
    val tag = remember(viewId) { "compose-fragment-host:$viewId" }
    AndroidView(
        factory = {
            FragmentContainerView(it).apply { id = viewId }
        },
    )

    // If any key changes, the old observer and the hosted fragment are disposed first, and then a
    // new commit is attempted.
    DisposableEffect(fragmentManager, lifecycleOwner, viewId, tag, fragment) {
        // Retries the commit after the first attempt was skipped because the lifecycle was not yet
        // resumed or the state was saved.
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                commitFragmentIfNeeded(
                    lifecycleOwner = lifecycleOwner,
                    fragmentManager = fragmentManager,
                    tag = tag,
                    viewId = viewId,
                    fragment = fragment,
                )
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        commitFragmentIfNeeded(
            lifecycleOwner = lifecycleOwner,
            fragmentManager = fragmentManager,
            tag = tag,
            viewId = viewId,
            fragment = fragment,
        )

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            // If the state is already saved, the fragment is left in place, because a commit then
            // would throw.
            fragmentManager.findFragmentByTag(tag)?.takeIf { canCommitFragment(fragmentManager) }
                ?.let { hostedFragment ->
                    fragmentManager.beginTransaction()
                        .setReorderingAllowed(true)
                        .remove(hostedFragment)
                        .commitNow()
                }
        }
    }
}

private fun commitFragmentIfNeeded(
    lifecycleOwner: LifecycleOwner,
    fragmentManager: FragmentManager,
    tag: String,
    viewId: Int,
    fragment: Fragment,
) {
    if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
    if (!canCommitFragment(fragmentManager)) return
    // This check stops each ON_RESUME from adding a second copy under the same tag.
    if (fragmentManager.findFragmentByTag(tag) != null) return
    // commit is asynchronous, so the fragment attaches on a later pass of the main thread.
    fragmentManager.beginTransaction()
        .setReorderingAllowed(true)
        .replace(viewId, fragment, tag)
        .commit()
}

private fun canCommitFragment(fragmentManager: FragmentManager): Boolean {
    return !fragmentManager.isDestroyed && !fragmentManager.isStateSaved
}
