/*
 * Every call, via invoke or countRecomposition, adds one to count.snapshot of the given CountRef.
 */
package com.lt.compose_views.pager_indicator

import app.state2.CountRef

class IndicatorItem1115620RecomposeLogger(
    val count: CountRef
) : () -> Unit {
    override fun invoke() {
        countRecomposition()
    }

    fun countRecomposition() {
        count.snapshot += 1
    }
}
