/*
 * Response model whose optional data field holds a list of SubStateData items.
 */
package com.ralbenex.accountservices.moudle.v2

import com.ralbenex.accountservices.moudle.BaseModel

open class SubStateModel(val data: List<SubStateData>? = null) : BaseModel()
