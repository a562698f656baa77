/*
 * Shows an about screen. onCreate inflates the view binding, styles the window, and fills one
 * label with the app's display label and another with a version prefix string joined to the
 * installed version name. The back button passes the press to the back-press dispatcher.
 */
package com.dorvoza.pettranslator.mine.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.dorvoza.pettranslator.mine.R
import com.dorvoza.pettranslator.mine.databinding.AboutLayoutBinding

@StabilityInferred(parameters = 0)
class AboutActivity : AppCompatActivity() {
    private lateinit var binding: AboutLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AboutLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureWindow()
        binding.versionText.text = getAppName()
        binding.versionCodeText.text = getString(R.string.version)+getVersionName()
        // Routing the press through onBackPressedDispatcher lets any registered back callbacks run
        // before the default finish.
        binding.backButton.setOnClickListener(View.OnClickListener { view: View? ->
            onBackPressedDispatcher.onBackPressed()
        })
    }

    fun getAppName(): String {
        return packageManager.getApplicationLabel(
            packageManager.getApplicationInfo(
                packageName, 0
            )
        ).toString()
    }

    fun getVersionName(): String {
        // A null versionName becomes an empty string, so the version label then shows only the
        // prefix.
        return packageManager.getPackageInfo(packageName, 0).versionName?:""
    }

    fun configureWindow() {
        // Content stays laid out below the system bars, and the white status bar gets dark icons
        // so they stay visible.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        window.statusBarColor = Color.WHITE
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }
}
