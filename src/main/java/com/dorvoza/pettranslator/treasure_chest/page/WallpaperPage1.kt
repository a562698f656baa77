/*
 * Shows two three-column preview grids of dog and cat wallpapers whose image URLs come from the
 * loaded app config. When the fragment is lazily initialised, requestConfig builds up to five
 * items per animal on a background dispatcher, then hands them to the two adapters on the main
 * thread. Tapping a preview opens ImageDetailActivity with the item's URL, guarded by a shared
 * click debounce, and the more links open WallpaperActivity with a title. The view binding lives
 * only from onCreateView to onDestroyView.
 */
package com.dorvoza.pettranslator.treasure_chest.page

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.dorvoza.pettranslator.common.base.BaseFragment
import com.dorvoza.pettranslator.common.bean.ConfigBean
import com.dorvoza.pettranslator.treasure_chest.R
import com.dorvoza.pettranslator.treasure_chest.activity.ImageDetailActivity
import com.dorvoza.pettranslator.treasure_chest.activity.WallpaperActivity
import com.dorvoza.pettranslator.treasure_chest.adapter.WallpaperAdapter
import com.dorvoza.pettranslator.treasure_chest.databinding.WallpaperPage1Binding
import app.model.TextItem
import pet.translator.core.PetConfigStore
import app.urls.ApiUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WallpaperPage1 : BaseFragment() {

    /**
     * Preview items for the dog grid, refilled on each config load and capped at
     * MAX_PREVIEW_COUNT.
     */
    private val dogWallpapers by lazy { ArrayList<TextItem>() }

    private val catWallpapers by lazy { ArrayList<TextItem>() }
    private var binding: WallpaperPage1Binding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when binding is null.
     */
    private val getBinding get() = binding!!

    /**
     * Assigned in onCreateView; requestConfig's main-thread step reads them, so the view must
     * exist when the config arrives.
     */
    private lateinit var dogWallpaperAdapter: WallpaperAdapter
    private lateinit var catWallpaperAdapter: WallpaperAdapter

    /**
     * Shared by both grids, so a tap in one grid can suppress a tap in the other.
     */
    private var lastClickTime: Long = 0L

    //请求配置
    private fun requestConfig() {
        PetConfigStore.loadConfig(_mActivity, object : PetConfigStore.ConfigListener {
            override fun onConfigLoaded(bean: ConfigBean?) {
                lifecycleScope.launch(Dispatchers.Default) {
                    // A null config, or one without image data, leaves both lists and adapters
                    // untouched.
                    if (bean != null) {
                        bean.data?.image?.let { imageInfo ->
                            dogWallpapers.clear()
                            catWallpapers.clear()
                            for (url in imageInfo.dogs) {
                                // Stops at five entries: a config with 12 dog URLs yields 5
                                // previews.
                                if (dogWallpapers.size == MAX_PREVIEW_COUNT) {
                                    break
                                }
                                // The full URL is the base address plus the config entry, stored
                                // as the item's text.
                                dogWallpapers.add(TextItem(ApiUrls.dogsUrl + url))
                            }

                            for (url in imageInfo.cats) {
                                if (catWallpapers.size == MAX_PREVIEW_COUNT) {
                                    break
                                }
                                catWallpapers.add(TextItem(ApiUrls.catsUrl + url))
                            }
                            // Adapter updates touch views, so they switch back to the main thread.
                            withContext(Dispatchers.Main) {
                                dogWallpaperAdapter.addItems(dogWallpapers)
                                catWallpaperAdapter.addItems(catWallpapers)
                            }
                        }
                    }
                }
            }
        })
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requestConfig()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = WallpaperPage1Binding.inflate(inflater, container, false)

        // 初始化狗壁纸适配器
        getBinding.rvDog.layoutManager = GridLayoutManager(activity, GRID_SPAN_COUNT)
        dogWallpaperAdapter = WallpaperAdapter()
        getBinding.rvDog.adapter = dogWallpaperAdapter
        dogWallpaperAdapter.setOnItemClickListener { position ->
            if (isDebounced() == true) {
                return@setOnItemClickListener
            }
            val item = dogWallpaperAdapter.getItem(position)
            startActivity(
                Intent(requireContext(), ImageDetailActivity::class.java).putExtra(
                    URL_KEY, item.text))
        }

        // 初始化猫壁纸适配器
        getBinding.rvCat.layoutManager = GridLayoutManager(activity, GRID_SPAN_COUNT)
        catWallpaperAdapter = WallpaperAdapter()
        getBinding.rvCat.adapter = catWallpaperAdapter
        catWallpaperAdapter.setOnItemClickListener { position ->
            if (isDebounced() == true) {
                return@setOnItemClickListener
            }
            val item = catWallpaperAdapter.getItem(position)
            startActivity(
                Intent(requireContext(), ImageDetailActivity::class.java).putExtra(
                    URL_KEY, item.text))
        }

        // 加载更多
        getBinding.tvMoreDog.setOnClickListener {
            startActivity(
                Intent(requireContext(), WallpaperActivity::class.java).putExtra(TITLE_KEY,
                    getString(R.string.dog_wallpaper)))
        }
        getBinding.tvMoreCat.setOnClickListener {
            startActivity(
                Intent(requireContext(), WallpaperActivity::class.java).putExtra(TITLE_KEY,
                    getString(R.string.cat_wallpaper)))
        }
        return getBinding.root
    }

    /**
     * When a child fragment is on top, it gets the back press and the event counts as consumed
     * whatever it returns.
     */
    override fun onBackPressedSupport(): Boolean {
        return if (topChildFragment != null) {
            topChildFragment?.onBackPressedSupport()
            true
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun isDebounced(): Boolean {
        val currentTime = System.currentTimeMillis()
        // Strictly greater, so a second click exactly 500 ms later is still suppressed. The
        // timestamp updates on both branches: after an accepted click at 1000 ms, taps at 1400 and
        // 1800 ms are both blocked, since each is measured from the previous tap.
        if (currentTime > lastClickTime + CLICK_DEBOUNCE_MILLIS) {
            lastClickTime = currentTime
        } else {
            lastClickTime = currentTime
            return true
        }
        return false
    }

    companion object {
        private const val GRID_SPAN_COUNT = 3
        private const val MAX_PREVIEW_COUNT = 5
        private const val CLICK_DEBOUNCE_MILLIS = 500L
        const val URL_KEY = "url"
        const val TITLE_KEY = "title"
    }
}
