/*
 * Finishes the activity after chaining the view model's server logout and its conditional logout,
 * then reports through the result code whether a token is still held.
 */
package account

import app.account2.AccountDataFacade
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.commonbase.base.act.BaseActivity

internal fun BaseActivity.startAccountFlow(
        accountViewModel: AccountViewModel,
        successResultCode: Int = 888,
        failureResultCode: Int = 887
) {
    showLoading(false)
    accountViewModel.logoutFromServer { success, message ->
        accountViewModel.logoutIfNeeded {
            hideLoading()
            // A null token and an empty token both give the failure code, 887 by default.
            if (AccountDataFacade.token?.isNotEmpty() == true) {
                setResult(successResultCode)
            } else {
                setResult(failureResultCode)
            }
            finish()
        }
    }
}
