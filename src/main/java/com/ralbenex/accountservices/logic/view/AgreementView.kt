/*
 * A TextView that shows the login agreement sentence with two tappable terms and a checked state
 * that flips when the view is tapped, drawing a checked or unchecked icon on its left. At
 * construction it reads eight size attributes and resizes any compound drawables given in XML to
 * those sizes, then builds the spanned text. The icons for the two states come from resource ids
 * held by the IndexedController passed to setAgreementViewListener. That listener must therefore
 * be set before the first toggle or setChecked call for an icon to appear. Term taps and toggles
 * are all reported to that same listener, and nothing is reported while it is null.
 */
package com.ralbenex.accountservices.logic.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import app.control.IndexedController
import util.ColorClickableSpan
import com.ralbenex.accountservices.logic.R
import kotlin.jvm.JvmOverloads

class AgreementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Current state; flipped by a tap on the view and overwritten by setChecked.
     */
    private var checked: Boolean = false

    // region 同意协议监听器
    private var listener: IndexedController? = null
    // endregion

    // region 资源-左
    private var leftWidth = 0

    /**
     * @suppress
     */
    private var leftHeight = 0
    // endregion

    // region 资源-上
    /**
     * @suppress
     */
    private var topWidth = 0

    /**
     * @suppress
     */
    private var topHeight = 0
    // endregion

    // region 资源-右
    /**
     * @suppress
     */
    private var rightWidth = 0

    /**
     * @suppress
     */
    private var rightHeight = 0
    // endregion

    // region 资源-其他
    /**
     * @suppress
     */
    private var bottomWidth = 0

    /**
     * @suppress
     */
    private var bottomHeight = 0
    // endregion

    // region 展示资源
    /**
     * @suppress
     */
    private var unselectedDrawable: Drawable? = null

    /**
     * @suppress
     */
    private var selectedDrawable: Drawable? = null
    // endregion

    init {
        // Attributes missing from XML fall back to 0, which setDrawableBounds treats as "derive
        // from the other side", or, when both are 0, leaves as 0×0 bounds.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AgreementView)
        leftWidth = typedArray.getDimensionPixelOffset(R.styleable.AgreementView_drawableLeftWidth, 0)
        leftHeight = typedArray.getDimensionPixelOffset(R.styleable.AgreementView_drawableLeftHeight, 0)
        topWidth = typedArray.getDimensionPixelOffset(R.styleable.AgreementView_drawableTopWidth, 0)
        topHeight = typedArray.getDimensionPixelOffset(R.styleable.AgreementView_drawableTopHeight, 0)
        rightWidth = typedArray.getDimensionPixelOffset(R.styleable.AgreementView_drawableRightWidth, 0)
        rightHeight = typedArray.getDimensionPixelOffset(R.styleable.AgreementView_drawableRightHeight, 0)
        bottomWidth = typedArray.getDimensionPixelOffset(R.styleable.AgreementView_drawableBottomWidth, 0)
        bottomHeight = typedArray.getDimensionPixelOffset(R.styleable.AgreementView_drawableBottomHeight, 0)

        // TextView returns the compound drawables as four entries in left, top, right, bottom
        // order, so the index picks the matching width and height pair; empty slots are null and
        // are skipped inside setDrawableBounds.
        compoundDrawables.forEachIndexed { index, drawable ->
            run {
                when (index) {
                    0 -> { //左
                        setDrawableBounds(drawable, leftWidth, leftHeight)
                    }

                    1 -> { //上
                        setDrawableBounds(drawable, topWidth, topHeight)
                    }

                    2 -> { //右
                        setDrawableBounds(drawable, rightWidth, rightHeight)
                    }

                    3 -> { //下
                        setDrawableBounds(drawable, bottomWidth, bottomHeight)
                    }

                    else -> {}
                }
            }
        }
        // The typed array must be recycled once all eight values are read, and it is not touched
        // afterwards.
        typedArray.recycle()

        initAgreementText()
    }

    /**
     * 设置 状态
     *
     * @param checked 是否选中
     */
    fun setChecked(checked: Boolean) {
        this.checked = checked
        // Drawables are loaded lazily on the first call that finds either one missing; if the
        // listener is still null, both stay null and the current left drawable is left as it is.
        if (selectedDrawable == null || unselectedDrawable == null) loadDrawables()

        val targetDrawable = if (checked) selectedDrawable else unselectedDrawable
        targetDrawable?.let {
            // Replaces all four compound drawables: the left one gets the state icon at its
            // intrinsic size, so the XML width and height attributes do not apply to it, and any
            // top, right or bottom drawable is removed.
            this.setCompoundDrawablesWithIntrinsicBounds(targetDrawable, null, null, null)
        }
    }

    /**
     * 初始化协议显示内容
     */
    private fun initAgreementText() {

        //复杂文字填充显示
        val agreementString = context.getString(R.string.bgas_login_agreement)
        val userAgreement = context.getString(R.string.bgas_useragree)
        val privacyPolicy = context.getString(R.string.bgas_privacypolicy)

        val builder = SpannableString(agreementString)
        // The span covers the first occurrence of the user agreement term within the sentence;
        // INCLUSIVE_EXCLUSIVE means text inserted at its start would join the span but text at its
        // end would not.
        builder.setSpan(
            ColorClickableSpan(R.color.bgas_mem_bg, { onUserAgreementClick() }),
            agreementString.indexOf(userAgreement),
            agreementString.indexOf(userAgreement) + userAgreement.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ColorClickableSpan(R.color.bgas_mem_bg, { onPrivacyPolicyClick() }),
            agreementString.indexOf(privacyPolicy),
            agreementString.indexOf(privacyPolicy) + privacyPolicy.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Without a movement method such as LinkMovementMethod, a TextView does not deliver taps
        // on its text to clickable spans.
        movementMethod = LinkMovementMethod.getInstance()
        this.text = builder

        // Any tap on the view toggles the checked state through onCheckBoxClick.
        setOnClickListener {
            onCheckBoxClick()
        }
    }

    /**
     * Taps on the user agreement term are reported as reset() on the listener, and taps on the
     * privacy policy term as release().
     */
    private fun onUserAgreementClick() {
        listener?.reset()
    }

    private fun onPrivacyPolicyClick() {
        listener?.release()
    }

    private fun onCheckBoxClick() {
        // Flips the field first so setChecked receives the new value: false becomes true, the
        // selected icon is drawn, and setEnabled(true) is sent to the listener.
        checked = !checked
        setChecked(checked)
        listener?.setEnabled(checked)
    }

    /**
     * 加载 Drawable
     */
    private fun loadDrawables() {
        // The listener's index and size are used as drawable resource ids for the unselected and
        // selected icons; without a listener nothing loads, and a later setChecked tries again.
        listener?.let {
            unselectedDrawable = AppCompatResources.getDrawable(context, it.index)
            selectedDrawable = AppCompatResources.getDrawable(context, it.size)
        }
    }

    /**
     * 根据宽高调整 Drawable 比例大小
     *
     * @param drawable   Drawable 资源
     * @param dialogW    用户设置出来的宽度
     * @param dialogH    用户设置出来的高度
     */
    private fun setDrawableBounds(
        drawable: Drawable?,
        dialogW: Int,
        dialogH: Int
    ) {
        if (drawable != null) {

            //计算出原始资源[XML属性]的宽高比
            val mrh = drawable.intrinsicHeight
            val mrw = drawable.intrinsicWidth
            // Height-to-width ratio of the drawable's natural size; for example, 40 wide by 20
            // high gives 0.5.
            val mrwh = mrh.toDouble() / mrw

            //重新设置宽高
            drawable.setBounds(0, 0, dialogW, dialogH)

            //获取设置后的宽高
            val rect = drawable.bounds
            val rw = rect.right
            val rh = rect.bottom

            //若都为 0，跳过调整；若其中一个为 0，则根据比例进行适应性调整
            if (!(rw == 0 && rh == 0)) {
                if (rw == 0) {
                    // toInt truncates any fractional pixel.
                    rect.right = (rh / mrwh).toInt()
                    drawable.bounds = rect
                }
                if (rh == 0) {
                    rect.bottom = (rw * mrwh).toInt()
                    drawable.bounds = rect
                }
            }
        }
    }

    /**
     * Stores the single listener; a later call replaces it, but icons already loaded by
     * loadDrawables are kept.
     */
    fun setAgreementViewListener(listener: IndexedController) {
        this.listener = listener
    }
}
