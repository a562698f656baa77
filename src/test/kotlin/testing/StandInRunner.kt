package testing

import accountserver.LocalAccountServer
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.TestLifecycle

/**
 * The runner of the README's start (StartApp) and of SdkExample. Robolectric makes the test lifecycle in the app's
 * class loader just before it creates the Application, so this one starts the account and remote-config stand-in
 * there when -Daccounts.localServer=true asks for it: the requests BaseApp.onCreate sends reach it.
 */
class StandInRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun getTestLifecycleClass(): Class<out TestLifecycle> = StandIns::class.java

    class StandIns : DefaultTestLifecycle() {
        init {
            LocalAccountServer.startIfRequested()
        }
    }
}
