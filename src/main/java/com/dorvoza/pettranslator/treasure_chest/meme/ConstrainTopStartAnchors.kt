/*
 * Provides a stateless constrain block that anchors an element near the parent's top-start corner.
 * As an object it is a single shared instance, so every call site reuses the same lambda.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * 布局约束工具类
 * 为UI组件建立与父容器的约束关系
 */

/**
 * 左上角锚点约束
 * 基于父容器的顶部和起始位置计算子组件位置
 *
 * 约束逻辑：
 * 1. 顶部与父容器顶部对齐，边距10dp
 * 2. 起始边与父容器起始边对齐，边距25dp
 * 3. 不设置宽高
 */
object ConstrainTopStartAnchors : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // 顶部约束：与父容器顶部对齐
            top.linkTo(anchor = parent.top, margin = 10.dp)
            
            // 起始约束：与父容器起始边对齐
            start.linkTo(anchor = parent.start, margin = 25.dp)
        }
    }
}
