package com.belroro.ads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.ads.config.AdsAppConfig

abstract class BaseSplashAdsFragment : Fragment() {

    lateinit var adsConfig: AdsAppConfig


    /** 回调*/
    var listener: AdsUtils.OsAdListener? = null
        set(value) {
            // A non-null listener is stored wrapped, so reading listener returns the delegate
            // rather than the object passed in; assigning null clears it.
            field = if (value != null) {
                object : ListenerDelegate(value) {
                    override fun onShow() {
                        // The skip text stays visible only when the config enables the custom skip
                        // button; otherwise showing the ad hides it.
                        closeText.isVisible = adsConfig.splashOsConfig.splashIsShowCustomSkipBtn
                        super.onShow()
                    }

                    override fun onClick() {
                        // A click brings the logo area back, even after full-screen mode hid it
                        // during view creation.
                        logoArea.visibility = View.VISIBLE
                        super.onClick()
                    }
                }
            } else {
                null
            }
        }
    lateinit var mSplashContainer: ViewGroup
    lateinit var logoArea: View
    lateinit var llLogoArea: View
    lateinit var closeText: TextView
    var adId: String? = null

    /**
     * onStop sets this flag and nothing here resets it, so every onResume after the first stop
     * reports a close.
     */
    var hasStop = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.fragment_splash_ads, container, false)
        // Any failure while binding views, including an adsConfig that was never set, is reported
        // to the listener as an error, and the inflated view is still returned.
        try {
            logoArea = inflate.requireViewById(R.id.logo_area)
            adsConfig.let { config ->
                if (adsConfig.splashOsConfig.splashIsFullScreen) {
                    inflate.requireViewById<Guideline>(R.id.guideLine).apply {
                        this.setGuidelinePercent(1f)
                        this.visibility = View.GONE
                    }
                    logoArea.visibility = View.GONE
                }
                inflate.requireViewById<ImageView>(R.id.iv_app_icon).setImageResource(config.appIconRes)
                inflate.requireViewById<TextView>(R.id.tv_app_name).setText(config.appName)
                inflate.requireViewById<TextView>(R.id.tv_app_copyright).setText(config.appNameRes)
            }
            mSplashContainer = inflate.requireViewById(R.id.splash_container)
            logoArea = inflate.requireViewById(R.id.logo_area)
            llLogoArea = inflate.requireViewById(R.id.ll_logo_area)
            closeText = inflate.requireViewById(R.id.closeText)
            // The tap goes through the wrapped listener, so delegate overrides see the close too.
            closeText.setOnClickListener {
                listener?.onClose()
            }
            // Subclasses get the root only after every view above is bound; this call is skipped
            // if an earlier lookup threw.
            onContentViewCreated(inflate)

        } catch (e: Exception) {
            listener?.onError("e init ${e.message ?: ""}")
            AdsUtils.logAds("showOSAd onCreateView error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return inflate
    }

    abstract fun onContentViewCreated(parent:View)

    override fun onResume() {
        super.onResume()
        // Coming back after onStop is treated as the end of the splash and reported as a close.
        if (hasStop) {
            listener?.onClose()
        }
    }

    override fun onStop() {
        super.onStop()
        hasStop = true
    }

    /**
     * 代理监听器，子类可拦截回调
     */
    open class ListenerDelegate(private val listener: AdsUtils.OsAdListener) :
        AdsUtils.OsAdListener {
        /**
         * Each callback forwards unchanged to the wrapped listener; the overrides in the listener
         * setter call super to keep this forwarding.
         */
        override fun onShow() {
            listener.onShow()
        }

        override fun onError(vararg error: Any) {
            listener.onError(*error)
        }

        override fun onClick() {
            listener.onClick()
        }

        override fun onClose() {
            listener.onClose()
        }

        override fun onTimeout() {
            listener.onTimeout()
        }
    }
}
