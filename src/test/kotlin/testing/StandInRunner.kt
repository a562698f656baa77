package testing

import accountserver.LocalAccountServer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import java.lang.reflect.Method
import org.robolectric.DefaultTestLifecycle
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.TestLifecycle

/**
 * The runner of the README's start (StartApp) and of SdkExample. Robolectric makes the test lifecycle in the app's
 * class loader just before it creates the Application, so this one starts the account and remote-config stand-in
 * there when -Daccounts.localServer=true asks for it: the requests BaseApp.onCreate sends reach it.
 * Before the first activity it creates the manifest's androidx.startup provider, as a device does at process start
 * (Robolectric creates a provider only when its authority is asked for): so ProcessLifecycleOwner follows the app's
 * activities. androidx.startup runs once per process, so a test class run by this runner holds one test.
 */
class StandInRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun getTestLifecycleClass(): Class<out TestLifecycle> = StandIns::class.java

    class StandIns : DefaultTestLifecycle() {
        init {
            LocalAccountServer.startIfRequested()
        }

        override fun beforeTest(method: Method) {
            super.beforeTest(method)
            val packageName = ApplicationProvider.getApplicationContext<android.content.Context>().packageName
            Robolectric.setupContentProvider(InitializationProvider::class.java, "$packageName.androidx-startup")
        }
    }
}
