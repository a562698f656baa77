package com.ralbenex.accountservices.manager

import android.app.Activity
import com.ralbenex.accountservices.moudle.v2.RecordData
import com.ralbenex.accountservices.moudle.v2.SubStateData

/**
 * The Huawei account side's hold on the store's purchase queries: the purchase module registers
 * its [LoginApi] here when it loads, and the latest registration is the one kept.
 */
object HWIAccountManagerV2 {

    /** What the Huawei account side asks of the store's purchases. */
    interface LoginApi {
        /** Binds the user's store orders to the account; true when something was bound. */
        suspend fun bindHwAccount(): Boolean

        suspend fun querySubStates(): List<SubStateData>

        suspend fun hasPurchasedProduct(): Boolean

        suspend fun getSubscriptionExpireTime(): String

        suspend fun queryPurchaseRecordList(): List<RecordData>

        fun navigateToSubscriptionManage(activity: Activity, productId: String)
    }

    @Volatile
    var loginApi: LoginApi? = null
        private set

    fun register(api: LoginApi) {
        loginApi = api
    }
}
