/*
 * Abstract base dialog that builds a GradeController over itself and binds it in initViews, so
 * subclasses supply the ViewSlots views.
 */
package com.ralbenex.accountservices.grade

import android.content.Context
import com.ralbenex.commonbase.base.dialog.BaseDialog
import app.ui.slot.GradeController
import app.ui.slot.ViewSlots

abstract class BaseGradeDialog(context: Context) : BaseDialog(context), ViewSlots {

    val gradeController = GradeController(this)

    override fun initViews() {
        gradeController.bind(this)
    }
}
