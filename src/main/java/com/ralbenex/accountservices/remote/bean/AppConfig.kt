package com.ralbenex.accountservices.remote.bean

import androidx.annotation.Keep

/**
 * An app config read into the app's own config class.
 */
@Keep
class AppConfig<T : AppConfigDataBean>(var data: T? = null)
