/*
 * Shows the account settings screen: bind states for phone and third-party accounts, unregister,
 * subscription, legal links, permissions and sign-out. initData decides which entries are visible
 * from AccountConfig flags, the stored token and the bind info that AccountViewModel loads
 * asynchronously, and it runs again on later resumes so the screen reflects changes made
 * elsewhere. Every clickable row is routed to onClick, which starts a bind flow, opens a screen or
 * URL, or calls the view model. The last loaded BindData is kept in a field so that bind clicks
 * can skip accounts that are already bound. The view model is bound in onCreate and released in
 * onDestroy.
 */
package com.ralbenex.accountservices.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.account2.AccountDataFacade
import app.callback.CancelListener
import app.util3.PermissionUtils2
import app.util4.ToastUtil
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.startBindPhone
import com.ralbenex.accountservices.logic.view.dialog.UnregisterWarningDialog
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.accountservices.moudle.v2.BindData
import com.ralbenex.accountservices.ui.databinding.BgasActivitySettingBinding
import com.ralbenex.accountservices.ui.fragment.UpdatePhoneFragment
import com.ralbenex.accountservices.ui.subscription.SubscriptionManageActivity
import com.ralbenex.commonbase.base.act.BaseDBActivity
import com.ralbenex.permissions.PermissionActivity1
import permission.PermissionDescription

class SettingActivity : BaseDBActivity<BgasActivitySettingBinding>(), View.OnClickListener,
    CancelListener {

    /**
     * Holds the last successful getBindInfo result; it stays null until one arrives and keeps its
     * old value when a later load fails.
     */
    private var bindData: BindData? = null

    /**
     * Maps a bind flag to the bound or unbound label; the initial load and every bind callback use
     * it, so all status texts share the same wording.
     */
    fun getBindStatusText(isBind: Boolean): String {
        return if (isBind) {
            getString(R.string.bgas_bind)
        } else {
            getString(R.string.bgas_unbind)
        }
    }

    /**
     * Shows the matching entry only when the corresponding key set in AccountConfig is non-null.
     */
    fun updateConfigEntryOne() {
        binding.bgasLlBindQq.visibility =
            if (AccountConfig.instance.qqKeys == null) View.GONE else View.VISIBLE
    }

    fun updateConfigEntryTwo() {
        binding.bgasLlBindWx.visibility =
            if (AccountConfig.instance.wxKeys == null) View.GONE else View.VISIBLE
    }

    /**
     * Routes every row through onClick on this activity; calling it again on each initData just
     * replaces the same listener.
     */
    fun bindClickListeners() {
        val clickListener = this
        with(binding) {
            bgasLlBindHw.setOnClickListener(clickListener)
            bgasLlBindXm.setOnClickListener(clickListener)
            bgasLlBindQq.setOnClickListener(clickListener)
            bgasLlBindWx.setOnClickListener(clickListener)
            bgasLlUpdatePhone.setOnClickListener(clickListener)
            bgasLlBindPhone.setOnClickListener(clickListener)
            bgasLlUnregister.setOnClickListener(clickListener)
            bgasLlRestoreMem.setOnClickListener(clickListener)
            bgasLlSubscriptionManage.setOnClickListener(clickListener)
            bgasLlUserAgreement.setOnClickListener(clickListener)
            bgasLlPrivacyPolicy.setOnClickListener(clickListener)
            bgasTvSignOut.setOnClickListener(clickListener)
            bgasIvOff.setOnClickListener(clickListener)
            bgasLlPersonalInfo.setOnClickListener(clickListener)
            bgasLlThirdPart.setOnClickListener(clickListener)
            bgasLlSystemPermission.setOnClickListener(clickListener)
        }
    }

    /**
     * Runs after the isSubscriptionHidden check in initData, so for a missing token the
     * showSubscriptionWhenLoggedOut result decides the subscription entry.
     */
    fun hideOptionalEntries() {
        with(binding) {
            bgasLlBindQq.visibility = View.GONE
            bgasLlBindWx.visibility = View.GONE
            bgasLlUnregister.visibility = View.GONE
            bgasLlUpdatePhone.visibility = View.GONE
            bgasLlSubscriptionManage.visibility = if (AccountConfig.instance.configStore.showSubscriptionWhenLoggedOut()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            bgasTvSignOut.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bgas_activity_setting
    }

    private val viewModel: AccountViewModel by viewModels()

    override fun initData() {
        // Appends a description to the shared PermissionUtils2.permissionList; this runs on every
        // initData call, including the reruns from onResume.
        PermissionUtils2.permissionList.add(
            PermissionDescription(android.Manifest.permission.REQUEST_INSTALL_PACKAGES)
        )

        // Sets the starting visibility of the subscription entry; with an empty token,
        // hideOptionalEntries overrides it further down.
        binding.bgasLlSubscriptionManage.visibility =
            if (AccountConfig.instance.configStore.isSubscriptionHidden()) View.GONE else View.VISIBLE

        // A null token is treated as empty, so both the bind-entry block and the hiding block
        // below test a single value.
        val token = AccountDataFacade.token ?: ""

        if (AccountConfig.instance.isPrivacyAllowed) {
            // The callback may run after the rest of initData. On failure or null data, nothing
            // changes on screen and bindData keeps its previous value.
            viewModel.getBindInfo { success, data ->
                if (success && data != null) {
                    bindData = data

                    // A bound mobile shows the update row and the number; otherwise only the
                    // bind-phone row is shown.
                    if (data.isBindMobile()) {
                        binding.bgasLlUpdatePhone.visibility = View.VISIBLE
                        binding.bgasTvPhone.visibility = View.VISIBLE
                        binding.bgasLlBindPhone.visibility = View.GONE
                    } else {
                        binding.bgasLlUpdatePhone.visibility = View.GONE
                        binding.bgasLlBindPhone.visibility = View.VISIBLE
                    }

                    // Once bind info is known, the arrows give way to status labels for each
                    // account type.
                    binding.bgasTvPhoneArrow.visibility = View.GONE
                    binding.bgasTvBindHwArrow.visibility = View.GONE
                    binding.bgasTvBindQqArrow.visibility = View.GONE
                    binding.bgasTvBindWxArrow.visibility = View.GONE
                    binding.bgasTvBindXmArrow.visibility = View.GONE
                    binding.bgasTvBindHwStatus.visibility = View.VISIBLE

                    binding.bgasTvBindQqStatus.visibility = View.VISIBLE
                    binding.bgasTvBindWxStatus.visibility = View.VISIBLE
                    binding.bgasTvBindXmStatus.visibility = View.VISIBLE

                    binding.bgasTvBindHwStatus.text = getBindStatusText(data.isBindHuawei())
                    binding.bgasTvBindQqStatus.text = getBindStatusText(data.isBindQQ())
                    binding.bgasTvBindWxStatus.text = getBindStatusText(data.isBindWechat())
                    binding.bgasTvBindXmStatus.text = getBindStatusText(data.isBindXiaomi())
                    binding.bgasTvPhone.text = data.getMobile()
                }
            }

            // Needs both isPrivacyAllowed and a non-empty token. Login type 0 shows the Huawei entry
            // and type 1 the Xiaomi entry.
            if (token.isNotEmpty()) {
                updateConfigEntryOne()
                updateConfigEntryTwo()

                if (AccountConfig.instance.loginTypes.contains(0)) {
                    binding.bgasLlBindHw.visibility = View.VISIBLE
                }

                if (AccountConfig.instance.loginTypes.contains(1)) {
                    binding.bgasLlBindXm.visibility = View.VISIBLE
                }
            }
        }

        // This check runs whether or not privacy is allowed, so with no token the bind,
        // unregister, update-phone and sign-out entries are hidden in every case.
        if (token.isEmpty()) {
            hideOptionalEntries()
        }

        bindClickListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.bgas_iv_off -> {
                finish()
            }

            R.id.bgas_ll_update_phone -> {
                val fragment = UpdatePhoneFragment()
                addFragment(R.id.bgas_fl_container, fragment)
            }

            R.id.bgas_ll_bind_phone -> {
                startBindPhone(false)
            }

            R.id.bgas_ll_restore_mem -> {
                viewModel.logoutFromServer { _, _ -> }
            }

            R.id.bgas_ll_subscription_manage -> {
                val intent = Intent(this, SubscriptionManageActivity::class.java)
                startActivity(intent)
            }

            // Dialog text: privacy allowed with login type 0 gets the server text; privacy allowed
            // without type 0 keeps the dialog's own default; privacy not allowed gets the other
            // text.
            R.id.bgas_ll_unregister -> {
                val dialog = UnregisterWarningDialog()
                if (AccountConfig.instance.isPrivacyAllowed) {
                    if (AccountConfig.instance.loginTypes.contains(0)) {
                        val msg = getString(R.string.bgas_unregister_content_hw_server)
                        dialog.setContent(msg)
                    }
                } else {
                    val msg = getString(R.string.bgas_unregister_content_hw)
                    dialog.setContent(msg)
                }
                dialog.show(supportFragmentManager, "UnregisterWarningDialog")
            }

            // Each bind row returns early when bindData reports the account as bound, and a null
            // bindData counts as unbound. The toast appears as soon as the flow starts, before the
            // callback clears the loading state and updates the label.
            R.id.bgas_ll_bind_qq -> {
                val bindQQ = bindData?.isBindQQ() ?: false
                if (bindQQ) return
                showLoading()
                viewModel.loginByMode2 { isBind, _ ->
                    hideLoading()
                    binding.bgasTvBindQqStatus.text = getBindStatusText(isBind)
                }
                ToastUtil.showTextToast(this, "开始绑定QQ", 0)
            }

            R.id.bgas_ll_bind_hw -> {
                val isBind = bindData?.isBindHuawei() ?: false
                if (isBind) return
                showLoading()
                viewModel.loginByMode0 { isHwBind, _ ->
                    hideLoading()
                    binding.bgasTvBindHwStatus.text = getBindStatusText(isHwBind)
                }
                ToastUtil.showTextToast(this, "开始绑定华为", 0)
            }

            R.id.bgas_ll_bind_xm -> {
                val isBind = bindData?.isBindXiaomi() ?: false
                if (isBind) return
                showLoading()
                // Unlike the QQ and hw flows, this callback also shows the message the view model
                // returns.
                viewModel.loginByMode1 { isXiaomiBind, message ->
                    hideLoading()
                    showMessage(message)
                    binding.bgasTvBindXmStatus.text = getBindStatusText(isXiaomiBind)
                }
                ToastUtil.showTextToast(this, "开始绑定小米", 0)
            }

            R.id.bgas_ll_bind_wx -> {
                val isBind = bindData?.isBindWechat() ?: false
                if (isBind) return
                showLoading()
                viewModel.loginByMode3 { isWechatBind, message ->
                    hideLoading()
                    showMessage(message)
                    binding.bgasTvBindWxStatus.text = getBindStatusText(isWechatBind)
                }
                ToastUtil.showTextToast(this, "开始绑定微信", 0)
            }

            R.id.bgas_ll_user_agreement -> {
                // Each legal or info row opens its AccountConfig URL with ACTION_VIEW, so it is
                // handled by whatever app handles that link, such as a browser.
                val url = AccountConfig.instance.userAgreementUrl
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }

            R.id.bgas_ll_privacy_policy -> {
                val url = AccountConfig.instance.privacyUrl
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }

            R.id.bgas_ll_personal_info -> {
                val url = AccountConfig.instance.userInfoUrl
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }

            R.id.bgas_ll_third_part -> {
                val url = AccountConfig.instance.thirdSdkUrl
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }

            R.id.bgas_tv_sign_out -> {
                // The returned message is always toasted; the screen closes only on success.
                viewModel.refreshUserInfo { success, message ->
                    ToastUtil.showTextToast(this, message, 0)
                    if (success) {
                        finish()
                    }
                }
            }

            R.id.bgas_ll_system_permission -> {
                startActivity(Intent(this, PermissionActivity1::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Here the view model is bound after super.onCreate, while the login screen binds it
        // before.
        viewModel.bindLifecycle(this)
    }

    override val isEdgeToEdge: Boolean
        get() = true

    override fun onDestroy() {
        super.onDestroy()
        viewModel.release()
    }

    /**
     * Confirm callback from CancelListener: it shows loading, calls updateUserInfo, shows the
     * returned message and closes the screen only when the update succeeds.
     */
    override fun onConfirm() {
        showLoading()
        viewModel.updateUserInfo { isUpdated, message ->
            hideLoading()
            showMessage(message)

            if (isUpdated) {
                finish()
            }
        }
    }

    /**
     * Cancel needs no action; the screen stays as it is.
     */
    override fun onCancel() {
    }

    override fun onResume() {
        super.onResume()

        // When isFirstResume is false, initData runs again, so bind states and entry visibility
        // refresh after returning from bind, update-phone or other screens.
        if (!isFirstResume) {
            initData()
        }
    }
}
