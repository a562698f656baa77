/*
 * Passes the given item to SubscriptionManager.cancelSubscription and returns its Result
 * unchanged.
 */
package com.ralbenex.accountservices.logic.purchase

import com.ralbenex.accountservices.moudle.BaseModel

suspend fun loadSubscription(item: SubscriptionManager.SubscriptionItem): Result<BaseModel> =
    SubscriptionManager.cancelSubscription(item)
