package com.ralbenex.accountservices.moudle

import androidx.annotation.Keep

/**
 * The outcome of an account call as the UI sees it: the server's code and message and whether it succeeded.
 */
@Keep
data class ResultModel(val code: String = CODE_FAIL, val message: String? = null, val ifSuccess: Boolean = false) {
    companion object {
        const val CODE_SUCCESS = "0"
        const val CODE_FAIL = "-1"
        const val CODE_NOT_SIGNED_IN = "-2"
        const val CODE_UNKNOWN_ACCOUNT = "2201"

        @JvmStatic
        fun success(): ResultModel = ResultModel(CODE_SUCCESS, "success", true)

        /** A server model becomes a success only when its code is 0. */
        @JvmStatic
        fun success(model: BaseModel?): ResultModel = from(model)

        @JvmStatic
        fun ok(): ResultModel = success()

        @JvmStatic
        fun fail(): ResultModel = ResultModel(CODE_FAIL, "fail", false)

        @JvmStatic
        fun failure(): ResultModel = fail()

        @JvmStatic
        fun defaultResult(): ResultModel = fail()

        @JvmStatic
        fun unknownError(): ResultModel = ResultModel(CODE_FAIL, "unknown error", false)

        @JvmStatic
        fun notSignedIn(): ResultModel = ResultModel(CODE_NOT_SIGNED_IN, "not signed in", false)

        @JvmStatic
        fun unknownAccount(): ResultModel = ResultModel(CODE_UNKNOWN_ACCOUNT, "unknown account", false)

        @JvmStatic
        fun from(model: BaseModel?): ResultModel =
            if (model == null) unknownError() else ResultModel(model.code.toString(), model.msg, model.code == 0)

        @JvmStatic
        fun fromModel(model: BaseModel?): ResultModel = from(model)
    }
}
