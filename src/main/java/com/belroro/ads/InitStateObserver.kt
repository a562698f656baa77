/*
 * Forwards init-state values to a wrapped observer and detaches itself once a final state arrives.
 */
package com.belroro.ads

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

 internal class InitStateObserver(
    private val observer: Observer<Int>,
    private val data: MutableLiveData<Int>,
    private val ads: AdsUtils.BaseAds
    ) : Observer<Int> {
    override fun onChanged(t: Int) {
        observer.onChanged(t)
        // -1 and 1 are the final init states; stop observing after either
        if (t == -1 ||
            t == 1
        ) {
            // Both the LiveData registration and the reference held by ads are cleared, so this
            // wrapper receives nothing further.
            data.removeObserver(this)
            ads.initStateObserver = null
        }
    }


}
