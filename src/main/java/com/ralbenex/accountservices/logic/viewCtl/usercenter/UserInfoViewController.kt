/*
 * Drives a user and membership header by wiring click handlers onto views supplied by a
 * UserInfoCallback and filling them from AccountDataFacade. When the first call to attachView
 * touches scope, the controller registers itself on either the fragment's view lifecycle or the
 * activity lifecycle. attachView must run before any refresh, because every text update reads the
 * lateinit userInfoView. Each refresh waits on two view model callbacks in turn on the main
 * thread, updating the login views between them and the membership texts after the second.
 */
package com.ralbenex.accountservices.logic.viewCtl.usercenter

import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.startLoginActivity
import com.ralbenex.accountservices.logic.startMemPageAfterLogin
import com.ralbenex.accountservices.logic.startSettingActivity
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import app.account2.AccountDataFacade
import app.util.Throttle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume

class UserInfoViewController(val activity: ComponentActivity,
                             val fragment: Fragment? = null,
                             val viewModel: AccountViewModel
)  : DefaultLifecycleObserver{

    /**
     * Read once at construction, so a later change to the stored config does not affect this
     * controller.
     */
    private val hideUserInfo =AccountConfig.peekInstance().configStore.isHideUserInfo()

    /**
     * Lazy, so the lifecycle observer is only registered when attachView first launches work; the
     * fragment case uses the view lifecycle, not the fragment's own.
     */
    private val scope : LifecycleCoroutineScope by lazy {
        createLifecycleScope()
    }

    private lateinit var userInfoView : UserInfoCallback

    /**
     * Assigned in the same statement that first creates scope, so onDestroy, which can only fire
     * after that registration, finds it set.
     */
    private lateinit var repeatJob: Job

    constructor(activity: ComponentActivity, accountViewModel: AccountViewModel) : this(activity, null, accountViewModel)

    /**
     * requireActivity throws if the fragment is not yet attached to an activity.
     */
    constructor(fragment: Fragment,accountViewModel: AccountViewModel) : this(fragment.requireActivity(),fragment,accountViewModel)


    private fun createLifecycleScope() : LifecycleCoroutineScope{
        fragment?.let {
            it.viewLifecycleOwner.lifecycle.addObserver(this)
            return it.viewLifecycleOwner.lifecycleScope
        }
        activity.lifecycle.addObserver(this)
        return activity.lifecycleScope
    }

    private fun onUserInfoClick(){
        openPersonalCenter()
    }

    private fun onUidClick(){
        openPersonalCenter()
    }

    /**
     * With no token the login screen opens; with a token the settings screen opens.
     */
    private fun onLoginButtonClick(){
        if (Throttle.isRapidClick()) return

        if (AccountDataFacade.token.isNullOrEmpty()){
            // When the config is enabled, launch exceptions propagate to the caller; otherwise
            // they are caught and only printed.
            if (AccountConfig.peekInstance().isEnabled){
                activity.startLoginActivity()
            }else{
                try {
                    activity.startLoginActivity()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

        }else{
            if (AccountConfig.peekInstance().isEnabled){
                activity.startSettingActivity()
            }else{
                try {
                    activity.startSettingActivity()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    private fun openPersonalCenter(){
        if (Throttle.isRapidClick()) return

        if (AccountConfig.peekInstance().isEnabled){
            activity.startMemPageAfterLogin("个人中心")
        }else{
            try {
                activity.startMemPageAfterLogin("个人中心")
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }


    // Resolves an "account_services_mine_" string resource by name, falling back to the default text.
    private fun lookupMineString(resName: String?, defaultValue: String?): String {

        if (resName.isNullOrEmpty()) return defaultValue ?: ""

        return try {
            val shortResName ="account_services_mine_" + resName
            val resourceId = activity.resources.getIdentifier(
                shortResName,
                "string",
                activity.packageName
            )
            if (resourceId != 0) {
                activity.getString(resourceId)
            } else {
                defaultValue ?: ""
            }
        } catch (e: Exception) {
            defaultValue ?: ""
        }
    }


    fun attachView(userInfoView:UserInfoCallback){
        this.userInfoView = userInfoView
        // Views with their own click handling skip the member-button and background listeners, but
        // the login layout is always wired below.
        if (!userInfoView.hasCustomClick()){
            userInfoView.getOpenMemberButton().setOnClickListener{
                onUserInfoClick()
            }

            userInfoView.getUserBgView()?.setOnClickListener {
                onUidClick()
            }
        }
        userInfoView.getLoginLayout()?.setOnClickListener {
            onLoginButtonClick()
        }

        // Hiding affects only name, tip, avatar and login layout; the membership texts are still
        // bound on the next step.
        if (hideUserInfo) {
            userInfoView.getUserNameView().visibility = View.GONE
            userInfoView.getUserTipView().visibility = View.GONE
            userInfoView.getAvatarView()?.visibility = View.GONE
            userInfoView.getLoginLayout()?.visibility = View.GONE
        } else {
            updateLoginViews()
        }

        bindUserInfoText()


        repeatJob = scope.launch {
            try{
                // Resumption is tracked on the activity lifecycle even when a fragment is present;
                // the block reruns each time the activity re-enters RESUMED.
                activity.repeatOnLifecycle (Lifecycle.State.RESUMED){
                    ensureActive()
                    // This only launches a separate coroutine in scope and returns, so leaving
                    // RESUMED does not cancel a query already in flight.
                    startUserInfoQuery()
                }
            }catch (e: CancellationException){
                e.printStackTrace()
            }
        }
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        repeatJob.cancel()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    fun isUserInfoHidden(): Boolean {
        return hideUserInfo
    }

    /**
     * Each call starts an independent query, so several refreshes may overlap if called
     * repeatedly.
     */
    fun startUserInfoQuery(){
        scope.launch {
            queryUserInfoSuspend()
        }
    }

    suspend fun queryUserInfoSuspend(){
        withContext(Dispatchers.Main){
            // Suspends until logout invokes its callback; if the callback never fires, the refresh
            // stays suspended until the scope is cancelled.
            suspendCancellableCoroutine<Unit> { continuation ->
                viewModel.logout { continuation.resume(Unit) }
            }

            if (!hideUserInfo){
                updateLoginViews()
            }

            // Runs only after the login views are updated, and the membership texts are bound only
            // once this callback has fired.
            suspendCancellableCoroutine<Unit> { continuation ->
                viewModel.logoutIfNeeded { continuation.resume(Unit) }
            }

            bindUserInfoText()
        }
    }

    private fun bindUserInfoText() {
        val data = AccountDataFacade

        // Each text prefers a resource named by the facade and falls back to the facade's literal
        // text.
        userInfoView.getMemLevelView().text =
            lookupMineString(data.showMemberTitleResName, data.showMemberTitle)
        userInfoView.getMemTipView().text =
            lookupMineString(data.showMemberContentResName, data.showMemberContent)
        userInfoView.getOpenMemberButton().text =
            lookupMineString(data.showMemberBtnTextResName, data.showMemberBtnText)
    }

    private fun updateLoginViews(){
        if (hideUserInfo) return
        val data = AccountDataFacade

        // A non-empty token shows the user name, or the not-logged-in string when the name is
        // empty; a userNO of "123" shows "uid: 123", and an empty one clears the tip.
        if (data.token.isNullOrEmpty().not()){
            if (data.userName.isNullOrEmpty().not()){
                userInfoView.getUserNameView().text = data.userName

            }else{
                userInfoView.getUserNameView().text = activity.getString(R.string.bgas_no_login)
            }

            if (data.userNO.isNullOrEmpty().not()){
                userInfoView.getUserTipView().text = "uid: ${data.userNO}"
            }else{
                userInfoView.getUserTipView().text = ""
            }

        }else{
            // With no token, both name and tip show fixed login prompts regardless of any stored
            // name or uid.
            userInfoView.getUserNameView().text = activity.getString(R.string.bgas_no_login)
            userInfoView.getUserTipView().text = activity.getString(R.string.bgas_please_login)
        }
    }
}
