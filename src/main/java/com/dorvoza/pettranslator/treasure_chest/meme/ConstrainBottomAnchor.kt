/*
 * Shared constrain block that links only an element's bottom edge to its parent's bottom, leaving
 * the other edges unconstrained.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 锚定到父容器底部
 */
object ConstrainBottomAnchor : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // 底部对齐父容器底部边缘
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
