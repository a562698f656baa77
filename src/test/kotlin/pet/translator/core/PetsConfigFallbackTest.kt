/*
 * Follows pets.json through PetConfigStore and AppConfigManager while StorageServer is down, back
 * up, and serving an error page. What it touches is process-wide: the StorageServer singleton, the
 * in-memory MMKV stores and the stores' static config, so the test clears them first and restores
 * the server's file at the end.
 */
package pet.translator.core

import android.app.Activity
import android.app.Application
import com.dorvoza.pettranslator.common.bean.ConfigBean
import config.AppConfigManager
import config.ConfigStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.ShadowMMKV
import testing.StorageServer

/** pets.json: the bundled copy stands in while the server is away; the server's copy replaces it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class])
class PetsConfigFallbackTest {

    @Test
    fun bundledConfigWhileServerAwayThenServerCopy() {
        // Reset and stop come first so that neither a copy kept by an earlier test nor the server
        // can supply the config; only the bundled copy remains.
        ShadowMMKV.reset()
        StorageServer.stop()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PetConfigStore.setConfig(null)
        var loaded: ConfigBean? = null
        PetConfigStore.loadConfig(activity) { loaded = it }
        assertEquals("dog_hungry.wav", loaded!!.data.audio.dogs[0].filename)
        val bundled = LocalStore.getPetsJson()

        // A sync while the server is away leaves the stored copy as it was.
        PetConfigStore.syncConfigCache()
        assertEquals(bundled, LocalStore.getPetsJson())

        AppConfigManager.setConfig(null)
        // Clearing both the loaded config and the stored json makes AppConfigManager fall back to
        // the bundled copy too.
        ConfigStore.setPetsJson("")
        var quotes: ConfigBean? = null
        AppConfigManager.loadConfig(activity, object : AppConfigManager.ConfigDataListener {
            override fun onConfigLoaded(config: ConfigBean?) { quotes = config }
        })
        assertEquals("cat_hungry.wav", quotes!!.data.audio.cats[0].filename)

        StorageServer.file("config/pets.json").writeText("""{"updateTime":"2027-01-01"}""")
        // restart serves on the old port, which matters because the URL classes read the address
        // only once.
        StorageServer.restart()
        try {
            PetConfigStore.syncConfigCache()
            assertEquals("""{"updateTime":"2027-01-01"}""", LocalStore.getPetsJson())

            // An error page in place of the config keeps the stored copies.
            ConfigStore.setPetsJson("""{"updateTime":"2027-01-01"}""")
            StorageServer.file("config/pets.json").writeText("<html>502 Bad Gateway</html>")
            PetConfigStore.syncConfigCache()
            AppConfigManager.cacheConfigInBackground()
            assertEquals("""{"updateTime":"2027-01-01"}""", LocalStore.getPetsJson())
            assertEquals("""{"updateTime":"2027-01-01"}""", ConfigStore.getPetsJson())
        } finally {
            // The server's file is shared by every test in the JVM, so it is put back to the
            // bundled content even when an assertion fails.
            StorageServer.file("config/pets.json").writeText(java.io.File("src/main/assets/pets.json").readText())
        }
    }
}
