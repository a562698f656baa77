package account.platform

import android.util.SparseArray
import app.error.ErrorException
import com.ralbenex.accountservices.moudle.ResultModel

/** Finds the handler of a tag, and turns a failed server call into the result the UI shows. */
object HandlerLookup {

    fun find(handlers: SparseArray<AccountHandler>, tag: Int): AccountHandler? = handlers.get(tag)

    /** The server's code and message when it refused; an unknown error otherwise. */
    fun errorResult(result: Result<*>): ResultModel {
        val error = result.exceptionOrNull()
        if (error is ErrorException) {
            return ResultModel(error.errCode.toString(), error.errMsg, false)
        }
        return ResultModel.unknownError()
    }
}
