/*
 * Each call, through invoke or countRecomposition, raises count.snapshot on the given CountRef by
 * one.
 */
package com.lt.compose_views.pager_indicator

import app.state2.CountRef

class IndicatorItem617818LambdaRecomposeLogger(
    val count: CountRef
) : () -> Unit {
    override fun invoke() {
        countRecomposition()
    }

    fun countRecomposition() {
        count.snapshot += 1
    }
}
