package com.ralbenex.accountservices.logic.viewCtl.mem.dialog

import android.content.Context
import android.os.Bundle
import app.util.Throttle
import com.ralbenex.accountservices.logic.databinding.BgasDialogChoosePaymethodBinding
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.commonbase.base.dialog.BaseVBDialog
import com.blankj.utilcode.util.ScreenUtils

class ChooseDialog(context: Context) : BaseVBDialog<BgasDialogChoosePaymethodBinding>(context) {

    private var productData: ProductDataV2? = null

    override fun initViews() {
        // Back and outside taps are blocked, so the dialog closes only through c or b.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        viewBinding.c.setOnClickListener {
            if (Throttle.isRapidClick()) {
                return@setOnClickListener
            }
            dismiss()
            onCancelListener?.invoke()
        }
        viewBinding.e.text = productData?.price.toString()
        viewBinding.h.setOnClickListener {
            viewBinding.j.isChecked = true
        }
        viewBinding.i.setOnClickListener {
            viewBinding.k.isChecked = true
        }

        // j and k act as a radio pair: checking one unchecks the other, and unchecking does
        // nothing, so the listeners never loop.
        viewBinding.k.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                viewBinding.j.isChecked = false
            }
        }

        viewBinding.j.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                viewBinding.k.isChecked = false
            }
        }
        // Reports 1 for j and 2 for k. With neither checked, nothing is reported but the dialog
        // still closes.
        viewBinding.b.setOnClickListener {
            if (viewBinding.j.isChecked) {
                onMethodSelected?.invoke(1)
            } else if (viewBinding.k.isChecked) {
                onMethodSelected?.invoke(2)
            }
            dismiss()
        }
    }

    var onMethodSelected: ((Int) -> Unit)? = null
        set(value) {
            field = value
        }

    var onCancelListener: (() -> Unit)? = null
        set(value) {
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (ScreenUtils.isLandscape()) {
            widthRatio = 0.5f
        }
        super.onCreate(savedInstanceState)
    }

    fun setProductData(dataV2: ProductDataV2) {
        this.productData = dataV2
        // Before creation the view isn't touched; initViews reads productData instead.
        if (isCreated) {
            viewBinding.e.text = dataV2.price.toString()
        }
    }
}
