/*
 * Supplies a Compose ConstraintLayout constrain block that stretches an element vertically across
 * the gap between two references, from the bottom of above to the top of below.
 */
package com.dorvoza.pettranslator.cutout.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class BetweenReferencesConstraint(
    val above: ConstrainedLayoutReference,
    val below: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = scope.fillBetweenReferences()

    private fun ConstrainScope.fillBetweenReferences() {
        top.linkTo(above.bottom)
        bottom.linkTo(below.top)
        // Without fillToConstraints the height would stay wrap-content and the element would sit
        // centred between the two links.
        height = Dimension.fillToConstraints
    }
}
