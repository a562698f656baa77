/*
 * Provides a stateless constrain block that anchors an element near the parent's top-end corner.
 * As an object it is a single shared instance, so the same lambda can be passed to constrainAs on
 * every recomposition.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * 布局约束工具类
 * 为UI组件建立与父容器的约束关系
 */

/**
 * 右上角锚点约束
 * 基于父容器的顶部和结束位置计算子组件位置
 *
 * 约束逻辑：
 * 1. 顶部与父容器顶部对齐，边距10dp
 * 2. 结束边与父容器结束边对齐，边距43dp
 * 3. 不设置宽高
 */
object ConstrainTopEndAnchors : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // 顶部约束：与父容器顶部对齐
            top.linkTo(anchor = parent.top, margin = 10.dp)
            
            // 结束约束：与父容器结束边对齐
            end.linkTo(anchor = parent.end, margin = 43.dp)
        }
    }
}
