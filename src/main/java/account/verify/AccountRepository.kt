/*
 * Answers two account questions for a package name through AccountRequest: whether a consumption
 * request succeeds, and how many uses remain.
 */
package account.verify

import account.login2.AccountRequest
import app.account2.AccountDataFacade

object AccountRepository  {

    suspend fun verifyAccount(packageName: String): Boolean {
        return AccountRequest.fetchConsumption(packageName).isSuccess
    }

    suspend fun fetchResidue(packageName: String): Int {
        val token = AccountDataFacade.token
        // With no stored token the residue is 0 and no request is made; a failed request or
        // missing data also gives 0.
        if (token.isNullOrBlank()) {
            return 0
        }
        var residue = 0
        val checkRet = AccountRequest.fetchFunction(packageName)
        if (checkRet.isSuccess) {
            residue = checkRet.getOrNull()?.data?.residue ?: 0
        }
        return residue
    }

}
