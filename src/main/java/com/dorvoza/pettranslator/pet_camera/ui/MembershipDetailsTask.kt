package com.dorvoza.pettranslator.pet_camera.ui

import android.content.Context
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import imaging.VipGate
import petsound.PetSound

// Reports the "Details" event with region, membership status, sound effect and operation
internal suspend fun membershipDetailsTask(
    context: Context,
    point: BuriedPoint,
    mscAnalytics: String,
    soundEffect: PetSound,
    soundOperations: String
) {
    /// 是否开通会员
    val isVip = if (VipGate.checkVip(context)) "会员" else "非会员"
    /// 地区
    val region = mscAnalytics
    // Fields are joined with "&" in a fixed order: region, membership status, sound effect,
    // operation.
    point.trackParams("Details", region + "&" + isVip + "&" + soundEffect.analyticsName() + "&" + soundOperations)
        .flush()
}
