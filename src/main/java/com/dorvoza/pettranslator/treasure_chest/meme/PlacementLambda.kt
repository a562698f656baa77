/*
 * Wraps one layout placement step as a function object: when Compose runs it with a placement
 * scope, the Measurer2 places the given placeables using the lookup map.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class PlacementLambda(
    val measurer: Measurer2,
    val placeables: List<Placeable>,
    val lookup: Map<Any?, Placeable>,
) : Function1<Placeable.PlacementScope, Unit> {

    override operator fun invoke(placementScope: Placeable.PlacementScope) {
        measurer.performLayout(
            placementScope,
            placeables,
            lookup
        )
    }
}
