package com.ralbenex.accountservices.logic.viewCtl.usercenter

import android.view.View
import android.widget.TextView

/**
 * The user-center views UserInfoViewController fills in: name and uid line, member level and tip,
 * the open-member button, and the optional avatar, user background (the member entry) and login
 * area.
 */
interface UserInfoCallback {

    fun getAvatarView(): View?

    fun getUserNameView(): TextView

    fun getUserTipView(): TextView

    fun getMemLevelView(): TextView

    fun getMemTipView(): TextView

    fun getOpenMemberButton(): TextView

    fun getUserBgView(): View?

    fun getLoginLayout(): View?

    /** Whether the page handles the member clicks itself. */
    fun hasCustomClick(): Boolean = false
}
