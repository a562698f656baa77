package com.ralbenex.accountservices.moudle

import androidx.annotation.Keep

/**
 * The v1 product list answer.
 */
@Keep
class ProductModel(var data: List<ProductData>? = null) : BaseModel()
