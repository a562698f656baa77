/*
 * Chooses between a VIP and a non-VIP path. Any channel that isGoogleChannel accepts always gets
 * the VIP result, and other channels are handed to JniLib.m or Mem.e. ChannelUtils must be set
 * first, or both methods throw.
 */
package imaging

import android.content.Context
import com.ralbenex.accountservices.JniLib
import com.ralbenex.accountservices.logic.Mem

object VipGate {

    @JvmStatic
    fun runIfVip(context: Context, noVipFun: () -> Unit, vipFun: () -> Unit) {
        if (ChannelUtils.isGoogleChannel()) {
            vipFun()
        } else {
            JniLib.m(context, noVipFun, vipFun)
        }
    }

    suspend fun checkVip(context: Context): Boolean {
        return if (ChannelUtils.isGoogleChannel()) {
            true
        } else {
            Mem.e(context)
        }
    }
}
