/*
 * Response model whose optional data is one UserInfoData, built on StringDataModel with the
 * argument 1.
 */
package com.ralbenex.accountservices.moudle.v2

import com.ralbenex.accountservices.moudle.StringDataModel

open class UserInfoModel(val data: UserInfoData? = null) : StringDataModel(1)
