package app.ui.slot

import android.app.Dialog
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.account2.AccountDataFacade
import com.ralbenex.accountservices.AppMarketLauncher
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.coroutines.launch

/**
 * Wires the rating prompt's slots: the root view ("like") opens the app's store page and the
 * footer ("no") closes it, both for good; the content view ("later") records the click so the
 * prompt can come back by the remote plan; the empty view (close icon) only closes it.
 */
class GradeController(private val slots: ViewSlots) {
    private val prefs = GradePrefs()

    fun bind(dialog: Dialog) {
        prefs.addLaunchCount()
        slots.getRootView().setOnClickListener {
            prefs.setCanShowGradeDialog(false)
            dialog.dismiss()
            val activity = dialog.ownerActivity ?: ActivityUtils.getActivityByContext(dialog.context)
            if (activity != null) {
                ProcessLifecycleOwner.get().lifecycleScope.launch {
                    AppMarketLauncher.openAppMarket(activity)
                }
            }
        }
        slots.getFooterView()?.setOnClickListener {
            prefs.setCanShowGradeDialog(false)
            dialog.dismiss()
        }
        slots.getContentView().setOnClickListener {
            prefs.saveLaterClick(System.currentTimeMillis(), AccountDataFacade.enterAppCount)
            dialog.dismiss()
        }
        slots.getEmptyView()?.setOnClickListener {
            dialog.dismiss()
        }
    }
}
