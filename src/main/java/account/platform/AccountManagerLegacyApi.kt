package account.platform

import android.content.Intent
import com.ralbenex.accountservices.moudle.ResultModel

/**
 * A sign-in platform of the deprecated v1 account layer, found by its tag: it logs in with a
 * platform token or with phone and code, and takes the activity results of its own sign-in pages.
 */
interface AccountManagerLegacyApi {

    val tag: Int

    suspend fun authenticateByToken(token: String): ResultModel?

    suspend fun authenticateByCode(phoneNumber: String?, smsCode: String?): ResultModel?

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
