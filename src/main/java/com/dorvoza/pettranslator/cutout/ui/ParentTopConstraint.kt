/*
 * A reusable constrain block that links only the element's top edge to the parent's top, leaving
 * other edges unset.
 */
package com.dorvoza.pettranslator.cutout.ui

import androidx.constraintlayout.compose.ConstrainScope

object ParentTopConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = scope.alignTopToParent()

    private fun ConstrainScope.alignTopToParent() {
        top.linkTo(parent.top)
    }
}
