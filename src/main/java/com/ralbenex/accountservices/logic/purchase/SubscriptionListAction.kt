/*
 * Returns the subscription list from SubscriptionManager.queryAllSubscriptions, unchanged.
 */
package com.ralbenex.accountservices.logic.purchase

suspend fun loadSubscriptionList(): List<SubscriptionManager.SubscriptionItem> =
    SubscriptionManager.queryAllSubscriptions()
