/*
 * Checks the wallpaper lists against the storage server. Before each test the bundled pets.json is
 * stored again and the config is set to null. One test opens WallpaperActivity with the dog title,
 * waits for four items, taps the second and follows the detail URL into ImageDetailActivity.
 * There, the download button must queue one DownloadManager request into DCIM and show a toast.
 * The other test hosts WallpaperPage1 and checks its dog and cat rows, the more-cats link and the
 * first cat's URL.
 */
package com.dorvoza.pettranslator.treasure_chest

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dorvoza.pettranslator.treasure_chest.activity.ImageDetailActivity
import com.dorvoza.pettranslator.treasure_chest.activity.WallpaperActivity
import com.dorvoza.pettranslator.treasure_chest.page.WallpaperPage1
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.junit.Before
import pet.translator.core.LocalStore
import pet.translator.core.PetConfigStore
import testing.ShadowMMKV
import testing.StorageServer

/** Wallpapers: the dog list comes from the storage server's names; a picked one downloads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class])
class WallpaperTest {

    /** The lists read the stored pets.json (another test may have left a different one). */
    @Before
    fun storedConfig() {
        // The path is relative, so the test must run with the module root as its working
        // directory.
        LocalStore.savePetsJson(java.io.File("src/main/assets/pets.json").readText())
        PetConfigStore.setConfig(null)
    }

    @Test
    fun dogWallpaperOpenedAndDownloaded() {
        val base = StorageServer.baseUrl
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<Context>()
        val list = Robolectric.buildActivity(
            WallpaperActivity::class.java,
            Intent(app, WallpaperActivity::class.java).putExtra("title", app.getString(R.string.dog_wallpaper))
        ).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rv_main)!!
        // Polls up to 500 times, 20 ms apart (about 10 s), running queued main-looper work each
        // round, because the items arrive asynchronously.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (rv.adapter!!.itemCount > 0) break
            Thread.sleep(20)
        }
        assertEquals(4, rv.adapter!!.itemCount)
        // The list is measured and laid out by hand so that view holders exist; without a layout,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(1080, 1920)
        rv.layout(0, 0, 1080, 1920)
        // Position 1 is the second dog, so the URL ends in dog_2.png.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detailIntent = shadowOf(list).nextStartedActivity
        assertEquals(base + "dogs/dog_2.png", detailIntent.getStringExtra("url"))

        val detail = Robolectric.buildActivity(ImageDetailActivity::class.java, detailIntent).setup().get()
        detail.findViewById<android.view.View>(R.id.ll_download)!!.performClick()
        val dm = shadowOf(detail.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, dm.requestCount)
        val request = shadowOf(dm.getRequest(0))
        assertEquals(base + "dogs/dog_2.png", request.uri.toString())
        // Only the folder name is checked, not the full destination path.
        assertTrue(request.destination.toString().contains(Environment.DIRECTORY_DCIM))
        assertEquals(app.getString(R.string.downloading), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tabListsDogsAndCatsAndOpensMoreCats() {
        val base = StorageServer.baseUrl
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the page synchronously, so its views can be found on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, WallpaperPage1()).commitNow()
        val cats = host.findViewById<RecyclerView>(R.id.rv_cat)!!
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cats.adapter!!.itemCount > 0) break
            Thread.sleep(20)
        }
        assertEquals(4, host.findViewById<RecyclerView>(R.id.rv_dog)!!.adapter!!.itemCount)
        assertEquals(4, cats.adapter!!.itemCount)
        host.findViewById<android.view.View>(R.id.tv_more_cat)!!.performClick()
        val more = shadowOf(host).nextStartedActivity
        assertEquals(WallpaperActivity::class.java.name, more.component!!.className)
        // The more link reuses WallpaperActivity and tells it which list to show through the title
        // extra.
        assertEquals(host.getString(R.string.cat_wallpaper), more.getStringExtra("title"))

        cats.measure(1080, 1920)
        cats.layout(0, 0, 1080, 1920)
        cats.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Position 0 maps to cat_1.png, just as position 1 mapped to dog_2.png above.
        assertEquals(base + "cats/" + "cat_1.png", shadowOf(host).nextStartedActivity.getStringExtra("url"))
    }
}
