/*
 * Wraps a constraint layout placement step as a function object that can be passed wherever a
 * placement block is expected.
 */
package com.dorvoza.pettranslator.calendar.component

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class ConstraintPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    /**
     * 放置可测量内容。
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        // Hands the scope, the measurables and their placeables to the measurer, which does the
        // placing.
        measurer.performLayout(scope, measurables, placeableMap)
    }
}
