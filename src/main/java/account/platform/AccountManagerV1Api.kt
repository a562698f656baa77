package account.platform

import android.content.Intent
import androidx.activity.ComponentActivity
import com.ralbenex.accountservices.moudle.ResultModel

/**
 * One sign-in platform (a phone maker's or a third party's account), found by its tag: it logs in,
 * binds with a code or an account, and takes the activity results of its own sign-in pages.
 */
interface AccountManagerV1Api {

    fun getTag(): Int

    fun attach(activity: ComponentActivity)

    fun detach()

    suspend fun fetchModel(): ResultModel

    suspend fun bindWithCode(token: String): ResultModel

    suspend fun bindWithAccount(account: String?, password: String?): ResultModel

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
