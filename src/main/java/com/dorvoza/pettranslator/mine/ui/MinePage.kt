/*
 * Shows the "mine" page. It inflates a view binding, sends row taps to analytics events and
 * activity launches, hands the profile views to UserInfoViewController, and embeds a Compose
 * header with the stored dog-food count. The binding exists only between onCreateView and
 * onDestroyView, so every nonNullBinding read must fall in that window. onResume reloads the
 * avatar based on whether AccountDataFacade holds a token. It also copies CalendarPrefs.dogFood
 * into foodNumState, which the header Text reads. The UMENG_CHANNEL manifest meta-data decides
 * whether the VIP and settings rows are visible.
 */
package com.dorvoza.pettranslator.mine.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.appcompat.widget.LinearLayoutCompat
import coil3.compose.AsyncImage
import com.ralbenex.accountservices.logic.viewCtl.usercenter.UserInfoCallback
import com.ralbenex.accountservices.logic.viewCtl.usercenter.UserInfoViewController
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.ralbenex.base.core.ProtocolActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorvoza.pettranslator.common.base.BaseFragment
import com.dorvoza.pettranslator.mine.R
import com.dorvoza.pettranslator.mine.activity.AboutActivity
import com.dorvoza.pettranslator.mine.activity.ConnectActivity
import com.dorvoza.pettranslator.mine.databinding.MinePageBinding
import analytics.Analytics
import app.account2.AccountDataFacade
import kotlin.math.roundToInt
import app.common.CalendarPrefs

class MinePage : BaseFragment(), View.OnClickListener {

    private var binding: MinePageBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView assigns binding or after
     * onDestroyView clears it.
     */
    private val nonNullBinding: MinePageBinding
        get() = binding!!

    /**
     * Scoped to this fragment, so the view model lives as long as the fragment rather than the
     * activity.
     */
    private val accountViewModel: AccountViewModel by viewModels()

    /**
     * Built once on first use and reused by every logged-in avatar load in onResume.
     */
    private val circleOptions by lazy { RequestOptions.circleCropTransform() }
    /**
     * The first access must happen while the fragment has a view, because viewLifecycleOwner
     * throws otherwise. Only onClick reads it, and clicks come from attached views.
     */
    private val personalCenterPoint: BuriedPoint by lazy {
        Analytics.getBuriedPoint(
            "Personal_Center",
            viewLifecycleOwner
        )
    }
    private val toolContentsPoint: BuriedPoint by lazy {
        Analytics.getBuriedPoint("ComparisonOfToolContents", this@MinePage)
    }

    /**
     * Holds the value read when the fragment is constructed. onResume re-reads the preference so
     * changes made elsewhere show when the page returns.
     */
    private val foodNumState: MutableFloatState = mutableFloatStateOf(CalendarPrefs.dogFood)

    /**
     * Called from onCreateView right after binding is assigned, since both steps here read
     * nonNullBinding.
     */
    private fun initUi() {

        setUpViews()
        nonNullBinding.dogFoodView.setContent {
            // Passing the fragment lets the header read foodNumState. Reading floatValue during
            // composition makes the Text recompose when onResume writes a new value.
            MineHeader(this)
        }
        nonNullBinding.petProfileLayout.setOnClickListener {
            // Does nothing unless a host has assigned onClickCallback.
            onClickCallback?.invoke()
        }
    }

    private fun setUpViews() {

        nonNullBinding.clSetter.setOnClickListener(this)
        nonNullBinding.feedbackLayout.setOnClickListener(this)
        nonNullBinding.userLayout.setOnClickListener(this)
        nonNullBinding.privateLayout.setOnClickListener(this)
        nonNullBinding.aboutLayout.setOnClickListener(this)
        nonNullBinding.tvOpen.setOnClickListener(this)
        nonNullBinding.llcUserInfo.setOnClickListener(this)

        // A channel of "google", "Google" or "GOOGLE" hides both clVip and clSetter. An empty
        // channel from missing meta-data shows them.
        if (isGoogleChannel()) {
            // 如果umentChannel参数为google（不区分大小写），则隐藏VIP布局
            nonNullBinding.clVip.visibility = View.GONE
            nonNullBinding.clSetter.visibility = View.GONE
        } else {
            // 否则显示VIP布局
            nonNullBinding.clVip.visibility = View.VISIBLE
            nonNullBinding.clSetter.visibility = View.VISIBLE
        }
        // The controller gets its views through these getters, and each getter reads
        // nonNullBinding when called, so calls made after onDestroyView would throw.
        UserInfoViewController(requireActivity(), accountViewModel).attachView(object :
            UserInfoCallback {
            override fun getAvatarView(): ImageView {
                return nonNullBinding.ivHead
            }

            override fun getUserNameView(): TextView {
                return nonNullBinding.tvName
            }

            override fun getUserTipView(): TextView {
                return nonNullBinding.tvId
            }

            override fun getOpenMemberButton(): TextView {
                return nonNullBinding.tvOpen
            }

            // No background view is supplied to the controller.
            override fun getUserBgView(): Nothing? {
                return null
            }

            override fun getMemTipView(): TextView {
                return nonNullBinding.tvVipDetail
            }

            override fun getMemLevelView(): TextView {
                return nonNullBinding.tvVipName
            }

            override fun getLoginLayout(): LinearLayoutCompat {
                return nonNullBinding.llcUserInfo
            }

        })
    }

    private fun isGoogleChannel(): Boolean {
        return umengChannel.equals("google", ignoreCase = true)
    }

    /**
     * Recomputed on every access by querying the package manager. It yields "" when the package is
     * not found, metaData is null or the key is absent.
     */
    private val umengChannel: String
        get() {
            try {
                val appInfo = requireContext().packageManager.getApplicationInfo(
                    requireContext().packageName,
                    PackageManager.GET_META_DATA
                )
                return appInfo.metaData?.getString("UMENG_CHANNEL") ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                return ""
            }
        }

    /**
     * Dispatches by view id. Each matched row first records a "my" event with its label and
     * flushes it, then navigates. tvOpen and llcUserInfo are registered too, but they match no
     * branch here.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            nonNullBinding.clSetter.id -> {
                personalCenterPoint.trackParams("my", "设置").flush()
                // The settings row records its own event, then re-fires whatever click listener
                // llcUserInfo currently holds.
                nonNullBinding.llcUserInfo.performClick()
            }

            nonNullBinding.feedbackLayout.id -> {
                personalCenterPoint.trackParams("my", "意见反馈").flush()
                startActivity(Intent(activity, ConnectActivity::class.java))
            }

            nonNullBinding.userLayout.id -> {
                personalCenterPoint.trackParams("my", "用户协议").flush()
                ProtocolActivity.start(requireContext(), "userAgreement")
            }

            nonNullBinding.privateLayout.id -> {
                personalCenterPoint.trackParams("my", "隐私政策").flush()
                ProtocolActivity.start(requireContext(), "privacy")
            }

            nonNullBinding.aboutLayout.id -> {
                personalCenterPoint.trackParams("my", "关于我们").flush()
                startActivity(Intent(activity, AboutActivity::class.java))
            }

            else -> {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false for attachToParent because the fragment manager attaches the returned root
        // itself.
        binding = MinePageBinding.inflate(inflater, container, false)
        initUi()
        return nonNullBinding.root
    }

    override fun onDestroyView() {
        // Dropped before super so the fragment keeps no reference to the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A null or empty token counts as logged out. When logged in, userAvatar loads
        // circle-cropped, with ic_default_cat as both placeholder and error image. When logged
        // out, ic_default_cat loads without the crop.
        if (!AccountDataFacade.token.isNullOrEmpty()) {
            // 用户已登录，使用头像URL加载头像
            Glide.with(this)
                .load(AccountDataFacade.userAvatar)
                .placeholder(R.drawable.ic_default_cat)
                .error(R.drawable.ic_default_cat)
                .apply(circleOptions)
                .into(nonNullBinding.ivHead)
        } else {
            // 用户未登录，显示默认头像
            Glide.with(this)
                .load(R.drawable.ic_default_cat)
                .error(R.drawable.ic_default_cat)
                .into(nonNullBinding.ivHead)
        }
        // Writing the state schedules recomposition of the header count.
        foodNumState.floatValue = CalendarPrefs.dogFood
    }

    /**
     * Assigned by the host. It is invoked when petProfileLayout is tapped.
     */
    var onClickCallback: (() -> Unit)? = null

    @Composable
    private fun MineHeader(
        mineFragment: MinePage
    ) {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .background(
                    color = Color(0xFFFEF3F6),
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = R.mipmap.ic_mine_dog_food,
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = mineFragment.foodNumState.floatValue.roundToInt().toString(),
                color = Color(0xFFFF6C71),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
