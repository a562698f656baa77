/*
 * Posts true as a payload-free signal on an event-bus Observable.
 */
package com.ralbenex.commonbase.utils

import com.jeremyliao.liveeventbus.core.Observable

fun Observable<Any>.postSignal() {
    post(true)
}
