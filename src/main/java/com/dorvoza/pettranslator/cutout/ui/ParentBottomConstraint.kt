/*
 * A reusable constrain block that links only the element's bottom edge to the parent's bottom,
 * leaving other edges unset.
 */
package com.dorvoza.pettranslator.cutout.ui

import androidx.constraintlayout.compose.ConstrainScope

object ParentBottomConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = scope.alignBottomToParent()

    private fun ConstrainScope.alignBottomToParent() {
        bottom.linkTo(parent.bottom)
    }
}
