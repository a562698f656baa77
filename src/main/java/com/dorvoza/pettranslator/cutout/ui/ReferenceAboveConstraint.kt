/*
 * Constrain block placing an element directly above the given reference, its bottom linked to the
 * reference's top, and horizontally centred by linking start and end to the parent.
 */
package com.dorvoza.pettranslator.cutout.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ReferenceAboveConstraint(val above: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = scope.constrainAboveReference(above)

    private fun ConstrainScope.constrainAboveReference(above: ConstrainedLayoutReference) {
        bottom.linkTo(above.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
