package com.ralbenex.accountservices.moudle.v2

import androidx.annotation.Keep
import com.ralbenex.accountservices.moudle.BaseModel

/**
 * The product list the server answers for the membership page.
 */
@Keep
class ProductModel(var data: List<ProductDataV2>? = null) : BaseModel()
