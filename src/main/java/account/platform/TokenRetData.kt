package account.platform

/**
 * 用于获取token的bean 类
 */
data class TokenRetData(
    var vendorName: String? = null,
    val code: String? = null,
    val msg: String? = null,
    val carrierFailedResultData: String = "",
    val requestId: String? = null,
    val requestCode: Int = 0,
    val token: String? = null
)
