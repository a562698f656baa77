/*
 * Serializable navigation key that carries three Float calculator inputs, so the feeding count can
 * be fractional.
 */
package com.dorvoza.pettranslator.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class FoodIntakeCalculatorResultNavKey(
    // 体重
    val weight: Float,
    // 全天喂食次数
    val time: Float,
    // 活动量
    val active: Float
) : NavKey
