package com.ralbenex.accountservices.remote.bean

import androidx.annotation.Keep
import com.ralbenex.accountservices.moudle.BaseModel
import kotlinx.parcelize.Parcelize

/**
 * The app config the remote-config server stores for this app, channel and region.
 */
@Keep
@Parcelize
class AppConfigBean(var data: AppConfigDataBean? = null) : BaseModel()
