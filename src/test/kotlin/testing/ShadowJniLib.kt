package testing

import android.content.Context
import com.ralbenex.accountservices.JniLib
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * JniLib's membership check is native code (libbigger_as.so) that the host JVM cannot load; under
 * Robolectric the check answers "not a member", as the billing stand-in does for every user.
 * Use with @Config(shadows = [ShadowJniLib::class]).
 */
@Implements(value = JniLib::class, isInAndroidSdk = false)
class ShadowJniLib {
    @Implementation
    fun m(context: Context, onTokenFail: (() -> Unit)?, onTokenSuccess: (() -> Unit)?) {
        onTokenFail?.invoke()
    }
}
