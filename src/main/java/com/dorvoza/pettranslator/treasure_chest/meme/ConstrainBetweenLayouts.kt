/*
 * Supplies a reusable constrain block that places an element in the vertical gap between two
 * references: its top follows the upper reference's bottom and its bottom follows the lower
 * reference's top.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 定位目标对象到上下两个组件之间
 *
 * @param above 上方参考布局
 * @param below 下方参考布局
 */
class ConstrainBetweenLayouts(
    private val above: ConstrainedLayoutReference,
    private val below: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Both references must come from the same ConstraintLayout as the constrained element. Because
     * height is fillToConstraints, the element's height follows the gap, not its content.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {

            // 顶部对齐到上方组件底部
            top.linkTo(above.bottom)

            // 底部对齐到下方组件顶部
            bottom.linkTo(below.top)

            // 填充约束空间
            height = Dimension.fillToConstraints
        }
    }
}
