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
        // Back and outside taps are blocked, so the dialog closes only through close or confirm.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding.bgasIvPayClose.setOnClickListener {
            if (Throttle.isRapidClick()) {
                return@setOnClickListener
            }
            dismiss()
            onCancelListener?.invoke()
        }
        binding.bgasTvPayPrice.text = productData?.price.toString()
        binding.bgasLlPayAli.setOnClickListener {
            binding.bgasCbPayAli.isChecked = true
        }
        binding.bgasLlPayWx.setOnClickListener {
            binding.bgasCbPayWx.isChecked = true
        }

        // The two boxes act as a radio pair: checking one unchecks the other, and unchecking does
        // nothing, so the listeners never loop.
        binding.bgasCbPayWx.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.bgasCbPayAli.isChecked = false
            }
        }

        binding.bgasCbPayAli.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.bgasCbPayWx.isChecked = false
            }
        }
        // Reports 1 for Alipay and 2 for WeChat Pay. With neither checked, nothing is reported but the dialog
        // still closes.
        binding.bgasTvPayConfirm.setOnClickListener {
            if (binding.bgasCbPayAli.isChecked) {
                onMethodSelected?.invoke(1)
            } else if (binding.bgasCbPayWx.isChecked) {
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
            binding.bgasTvPayPrice.text = dataV2.price.toString()
        }
    }
}
