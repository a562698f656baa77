/*
 * Stores account and device fields for the IAccountDataMeter contract in one MMKV store with the
 * ID account_data_meter, using one fixed string key for each getter and setter pair. Each getter
 * reads its key directly with no cache, so the next read sees a value written by a save or set
 * call. Only the enter count comes from a separate as_app store. Missing keys come back in
 * different ways: Android ID, device model and MAC give an empty string, the other strings give
 * null, and the third-account flag gives false.
 */
package app.account3

import com.ralbenex.accountservices.JniLib
import com.ralbenex.accountservices.datastore.IAccountDataMeter
import com.tencent.mmkv.MMKV

class AccountDataStore : IAccountDataMeter {

    /**
     * Every method except getEnterAppCount uses this handle, and any other code that opens the
     * same ID reads and writes the same keys.
     */
    private val mmkv : MMKV = MMKV.mmkvWithID("account_data_meter")

    override fun getAndroidID(): String {
        return mmkv.decodeString("androidID") ?: ""
    }

    override fun getDeviceModel(): String {
        return mmkv.decodeString("deviceModel") ?: ""
    }

    override fun getEnterAppCount(): Int {
        // This reads the separate as_app store, which clearAllData leaves alone, so the count
        // survives a clear. Nothing in this class writes it.
        return MMKV.mmkvWithID("as_app").decodeInt("enterCount")
    }

    override fun getIfThirdAccount(): Boolean {
        return mmkv.decodeBool("thirdLogin", false)
    }

    override fun getMacAddress(): String {
        return mmkv.decodeString("mac") ?: ""
    }

    override fun getMemPer(): Boolean? {
        return mmkv.decodeBool("perMem")
    }

    override fun getOaid(): String? {
        return mmkv.decodeString("oaid", null)
    }

    override fun getOpenID(): String? {
        return mmkv.decodeString("openID", null)
    }

    /**
     * Each _res key read below holds a resource-name entry that goes with a displayed member text.
     * This class only reads these six keys and never writes them.
     */
    override fun getShowMemberBtnText(): String? {
        return mmkv.decodeString("showMemBtnText")
    }

    override fun getShowMemberBtnTextResName(): String? {
        return mmkv.decodeString("showMemBtnText_res")
    }

    override fun getShowMemberContent(): String? {
        return mmkv.decodeString("showMemberContent")
    }

    override fun getShowMemberContentResName(): String? {
        return mmkv.decodeString("showMemberContent_res")
    }

    override fun getShowMemberTitle(): String? {
        return mmkv.decodeString("showMemberTitle")
    }

    override fun getShowMemberTitleResName(): String? {
        return mmkv.decodeString("showMemberTitle_res")
    }

    override fun getThirdAccountAuthName(): String? {
        return mmkv.decodeString("thirdLoginAuthName", null)
    }

    override fun getToken(): String? {
        return mmkv.decodeString("token")
    }

    override fun getUnionID(): String? {
        return mmkv.decodeString("unionID", null)
    }

    override fun getUserAvatar(): String? {
        return mmkv.decodeString("userAvatar")
    }

    override fun getUserNO(): String? {
        return mmkv.decodeString("userNO")
    }

    override fun getUserName(): String? {
        return mmkv.decodeString("userName")
    }

    override fun saveAndroidID(androidID: String) {
        mmkv.encode("androidID", androidID)
    }

    override fun saveDeviceModel(deviceModel: String) {
        mmkv.encode("deviceModel", deviceModel)
    }

    override fun saveMacAddress(macAddress: String) {
        mmkv.encode("mac", macAddress)
    }

    override fun saveOaid(oaid: String) {
        mmkv.encode("oaid", oaid)
    }

    override fun setIfThirdAccount(thirdAccount: Boolean) {
        mmkv.encode("thirdLogin", thirdAccount)
    }

    override fun setOpenID(openID: String) {
        mmkv.encode("openID", openID)
    }

    override fun setThirdAccountAuthName(authName: String) {
        mmkv.encode("thirdLoginAuthName", authName)
    }

    /**
     * The token, avatar, user number and name setters accept null, while the device and
     * third-party ID setters only take non-null strings.
     */
    override fun setToken(token: String?) {
        mmkv.encode("token", token)
    }

    override fun setUnionID(union: String) {
        mmkv.encode("unionID", union)
    }

    override fun setUserAvatar(userAvatar: String?) {
        mmkv.encode("userAvatar", userAvatar)
    }

    override fun setUserNO(userNO: String?) {
        mmkv.encode("userNO", userNO)
    }

    override fun setUserName(userName: String?) {
        mmkv.encode("userName", userName)
    }

    override fun clearAllData() {
        // This wipes every key in account_data_meter, including the device fields, so the Android
        // ID, model and MAC getters return empty strings afterwards.
        mmkv.clearAll()
        JniLib.clear()
    }
}
