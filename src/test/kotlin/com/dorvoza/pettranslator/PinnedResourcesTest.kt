/*
 * Checks that resource ids compiled from the kept R classes resolve to the same names in the
 * runtime resource table. The test compares one layout and one id by entry name, and it inflates
 * the splash layout to confirm that its container id is found in it.
 */
package com.dorvoza.pettranslator

import android.app.Application
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The R.java files kept in the tree must name the same resources as the table aapt builds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PinnedResourcesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun treeIdsMatchTheResourceTable() {
        val res = context.resources
        assertEquals("fragment_splash_ads", res.getResourceEntryName(com.belroro.ads.R.layout.fragment_splash_ads))
        assertEquals("coil3_request_manager", res.getResourceEntryName(coil3.core.R.id.coil3_request_manager))
        // The layout is inflated with a null parent, which is enough to search its own views for
        // the container id.
        val splash = LayoutInflater.from(context).inflate(com.belroro.ads.R.layout.fragment_splash_ads, null)
        assertNotNull(splash.findViewById(com.belroro.ads.R.id.splash_container))
    }
}
