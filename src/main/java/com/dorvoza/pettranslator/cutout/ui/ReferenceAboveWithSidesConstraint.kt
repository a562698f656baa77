/*
 * Places an element just above the given reference, its bottom linked to the reference's top, with
 * start and end tied to the parent so it sits horizontally centred, the same links
 * ReferenceAboveConstraint makes.
 */
package com.dorvoza.pettranslator.cutout.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ReferenceAboveWithSidesConstraint(val above: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = scope.constrainAboveReference(above)

    private fun ConstrainScope.constrainAboveReference(above: ConstrainedLayoutReference) {
        bottom.linkTo(above.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
