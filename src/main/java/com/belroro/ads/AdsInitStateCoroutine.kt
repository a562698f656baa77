package com.belroro.ads

import kotlinx.coroutines.CompletableDeferred

// Reuses the pending init-state deferred or stores a new one.
internal fun AdsUtils.BaseAds.ensureInitStateDeferred(): CompletableDeferred<Int> {
    // Repeated calls return the same deferred while initStateDeferred stays non-null.
    val deferred = initStateDeferred ?: CompletableDeferred<Int>()
    initStateDeferred = deferred
    return deferred
}
