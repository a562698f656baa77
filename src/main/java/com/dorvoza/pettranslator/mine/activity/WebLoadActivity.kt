/*
 * Displays a web page inside the app. launch builds a privacy-policy or user-agreement URL from
 * the app's channel meta-data and the device language, then starts this activity with title and
 * url extras. onCreate reads those extras back, sets the title and loads the page in a
 * JavaScript-enabled WebView, so the keys "title" and "url" must match in both places. The channel
 * string both selects the name parameter and is appended as channelNo.
 */
package com.dorvoza.pettranslator.mine.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.dorvoza.pettranslator.mine.R
import com.dorvoza.pettranslator.mine.databinding.WebloadLayoutBinding
import java.util.Locale

@StabilityInferred(parameters = 0)
class WebLoadActivity : AppCompatActivity() {
    private lateinit var binding: WebloadLayoutBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebloadLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureWindow()
        val webSettings: WebSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        binding.webView.webChromeClient = WebChromeClient()
        // Setting a WebViewClient keeps navigation inside this WebView instead of handing links to
        // an outside browser.
        binding.webView.webViewClient = WebViewClient()
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        binding.titleText.text = title
        // TextUtils.isEmpty is true for null as well as "", so a missing extra leaves the page
        // blank, and url is non-null wherever the !! runs.
        if (!TextUtils.isEmpty(url)) {
            binding.webView.loadUrl(url!!)
        }
        binding.backButton.setOnClickListener(View.OnClickListener { v: View? ->
            onBackClicked(
                this@WebLoadActivity, v
            )
        })
    }

    private fun configureWindow() {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        window.statusBarColor = Color.WHITE
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }

    companion object {
        fun getUmengChannel(context: Context): String {
            return try {
                val ai = context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
                // Yields "" when the app has no meta-data bundle, when the key is absent, or when
                // the package lookup throws.
                ai.metaData?.getString("UMENG_CHANNEL")?:""
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }
        }

        fun isChineseLocale(): Boolean {
            val currentLocale = Locale.getDefault()
            // Only the language part is compared, so zh-TW counts as Chinese just like zh-CN,
            // while en-US or fr-FR give false.
            return currentLocale.language == Locale.SIMPLIFIED_CHINESE.language
        }

        fun launch(context: Context, title: String) {
            val channel = getUmengChannel(context)
            // The app name sent to the policy page depends on the distribution channel
            val name: String
            // Each contains check ignores case and matches anywhere in the channel, so any of the
            // four substrings picks the first name value, and an empty channel picks the second.
            name = if (channel.contains("xiaomi", ignoreCase = true) ||
                channel.contains("oppo", ignoreCase = true) ||
                channel.contains("vivo", ignoreCase = true) ||
                channel.contains("honor", ignoreCase = true)
            ) {
                "gouyu2"
            } else {
                "gouyu"
            }
            val language = if (isChineseLocale()) "zh" else "en"
            val privateUrl =
                "https://privacy.vendor.example/app/privacy?name=$name&os=android&language=$language"
            val userUrl =
                "https://privacy.vendor.example/app/userAgreement?name=$name&os=android&language=$language"
            // Only a title exactly equal to the private_pro string selects the privacy URL, and
            // every other title gets the user-agreement URL. An empty channel still adds
            // channelNo= with no value.
            val finalUrl = if (title == context.getString(R.string.private_pro)) {
                "$privateUrl&channelNo=$channel"
            } else {
                "$userUrl&channelNo=$channel"
            }
            context.startActivity(
                Intent(context, WebLoadActivity::class.java).putExtra("title", title)
                    .putExtra("url", finalUrl)
            )
        }


        fun onBackClicked(activity: WebLoadActivity, view: View?) {
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
