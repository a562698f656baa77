/*
 * Rating dialog that inflates its layout by view binding, hands binding views to the controller
 * slots and styles them from companion settings. Those settings are read only in initViews and
 * stay shared by later dialogs, so setStyles must run before a dialog initialises. Without a
 * custom like text, the like view shows a formatted string naming the app.
 */
package com.ralbenex.accountservices.grade

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.children
import com.ralbenex.accountservices.databinding.LayoutGradeBinding
import com.ralbenex.accountservices.R
import com.blankj.utilcode.util.AppUtils

class GradeDialog(
    context: Context,
) : BaseGradeDialog(context) {

    companion object {

        /**
         * Process-wide style settings that persist across dialogs until setStyles replaces them; a
         * null entry leaves the layout's own look.
         */
        private var titleStyle: TextStyle? = null
        private var likeStyle: TextStyle? = null
        private var noLikeStyle: TextStyle? = null
        private var talkLaterStyle: TextStyle? = null
        private var starColor: Int? = null
        /**
         * Becomes widthRatio in initViews, and stays 0.75 when setStyles is never called.
         */
        private var scale = 0.75F

        fun setStyles(
            titleStyle: TextStyle?, likeStyle: TextStyle?, noLikeStyle: TextStyle?, talkLaterStyle: TextStyle?,
            starColor: Int?, scale:Float = 0.75F
        ) {
            this.titleStyle = titleStyle
            this.likeStyle = likeStyle
            this.noLikeStyle = noLikeStyle
            this.talkLaterStyle = talkLaterStyle
            this.starColor = starColor
            this.scale = scale
        }
    }


    lateinit var binding: LayoutGradeBinding


    override fun setupContentView() {

        binding = LayoutGradeBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }


    @Keep
    data class TextStyle(
        val text: String? = null,
        val textColor: Int = Color.parseColor("#545454"),
        val textSize: Float = 14F,
        val isShow: Boolean = true
    ) {

        /**
         * A hidden style sets GONE and returns early; a null or blank text keeps the view's
         * current text, while colour and size in sp still apply.
         */
        fun setTextStyle(textView: TextView) {
            if (!isShow) {
                textView.visibility = View.GONE
                return
            }
            textView.visibility = View.VISIBLE
            if (!text.isNullOrBlank()) textView.text = text
            textView.setTextColor(textColor)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }
    }

    override fun getLayoutId(): Int = 0


    override fun getEmptyView(): ImageView = binding.bgasIvClose

    override fun getRootView(): TextView = binding.bgasTvLike

    override fun getFooterView(): TextView = binding.bgasTvNoLike

    override fun getContentView(): TextView = binding.bgasTvTalkLater

    override fun initViews() {
        super.initViews()
        widthRatio = scale

        gradeController.bind(this)

        // Tints only the AppCompatImageView children of the star row, and SRC_IN replaces their
        // colour while keeping their shape.
        starColor?.let { color ->
            binding.bgasLlStar.children.forEach { child ->
                (child as? AppCompatImageView)?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }

        titleStyle?.setTextStyle(binding.bgasTvTitleGrade)
        likeStyle?.setTextStyle(binding.bgasTvLike)
        noLikeStyle?.setTextStyle(binding.bgasTvNoLike)
        talkLaterStyle?.setTextStyle(binding.bgasTvTalkLater)

        // A custom like text is kept; otherwise the default text names the app
        if (!likeStyle?.text.isNullOrBlank()) {
            return
        }

        // Falls back to the label resource when AppUtils gives an empty name, and to a fixed
        // string if a lookup throws, such as with labelRes 0.
        val appName = try {
            AppUtils.getAppName()
                .ifEmpty { context.resources.getString(context.applicationInfo.labelRes) }
        } catch (e: Exception) {
            e.printStackTrace()
            "应用"
        }
        // Runs only when likeStyle is null or its text is blank, and it overwrites the layout's
        // text.
        binding.bgasTvLike.text =
            context.resources.getString(R.string.bgas_grade_like, appName)

    }


}
