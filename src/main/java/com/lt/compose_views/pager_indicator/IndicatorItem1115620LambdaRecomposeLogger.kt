/*
 * Each call, through invoke or countRecomposition, adds one to count.snapshot on the given
 * CountRef.
 */
package com.lt.compose_views.pager_indicator

import app.state2.CountRef

class IndicatorItem1115620LambdaRecomposeLogger(
    val count: CountRef
) : () -> Unit {
    override fun invoke() {
        countRecomposition()
    }

    fun countRecomposition() {
        count.snapshot += 1
    }
}
