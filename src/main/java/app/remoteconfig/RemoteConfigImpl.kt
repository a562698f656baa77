/*
 * Implements the IRemoteConfig interface by forwarding every call to the RemoteConfigManager
 * singleton, so all instances share its state, and @AutoService registers the class as a provider
 * of that interface for ServiceLoader lookup. Getters return whatever the manager currently holds,
 * which is null or the manager's defaults until init has loaded data. The two init methods pass
 * their coroutine scope and callback through unchanged.
 */
package app.remoteconfig

import com.ralbenex.accountservices.interfaces.IRemoteConfig
import com.google.auto.service.AutoService
import kotlinx.coroutines.CoroutineScope

@AutoService(IRemoteConfig::class)
class RemoteConfigImpl : IRemoteConfig {

    override fun getUninstallMenuDiscountPoint(): Double? {
        return RemoteConfigManager.getUninstallMenuDiscount()?.discountPoint
    }

    override fun getUninstallMenuDiscountProductId(): String? {
        return RemoteConfigManager.getUninstallMenuDiscount()?.discountProductId
    }

    override fun getBaseRoot(): String? {
        return RemoteConfigManager.getBaseRoot()
    }

    /**
     * True only once the manager holds an app config bean, whatever that bean contains.
     */
    override fun isQueryAppConfig(): Boolean {
        return RemoteConfigManager.getAppConfig() != null
    }

    override fun getLoginBeforeMemPage(): Boolean {
        return RemoteConfigManager.isLoginBeforeMemPage()
    }

    override fun getMemAutoOpen(): Int {
        return RemoteConfigManager.getMemAutoOpen()
    }

    override fun getMemBackBtnVisible(): Boolean {
        return RemoteConfigManager.isMemBackBtnVisible()
    }

    override fun getHwAllPds(): List<String>? {
        return RemoteConfigManager.getHwAllPds()
    }

    override fun getHwPrePds(): List<String>? {
        return RemoteConfigManager.getHwPrePds()
    }

    override fun getHwSubPds(): List<String>? {
        return RemoteConfigManager.getHwSubPds()
    }

    /**
     * Checks only that the discount bean exists, so its point, product id or discount text may
     * still be null.
     */
    override fun isUninstallMenuDiscount(): Boolean {
        return RemoteConfigManager.getUninstallMenuDiscount() != null
    }

    override fun getUninstallMenuDiscount(): String? {
        return RemoteConfigManager.getUninstallMenuDiscount()?.discount
    }

    override fun initGoodReputation(
        appName: String,
        scope: CoroutineScope,
        callBack: (String?) -> Unit
    ) {
        RemoteConfigManager.initGoodReputation(appName, scope, callBack)
    }

    override fun init(
        appName: String,
        channelName: String,
        isDomestic: Boolean,
        scope: CoroutineScope,
        callBack: (Boolean) -> Unit
    ) {
        RemoteConfigManager.init(appName, channelName, isDomestic, scope, callBack)
    }

}
