/*
 * Shows a three-column grid of dog or cat wallpapers. The "title" extra picks the set: a missing
 * title or the dog-wallpaper string gives dogs, and any other title gives cats. When the config
 * loads, image names are turned into URLs on the IO dispatcher and handed to the adapter on the
 * main thread. Tapping an item opens ImageDetailActivity with that item's URL, except within 500
 * ms of the previous tap.
 */
package com.dorvoza.pettranslator.treasure_chest.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.TextItem
import pet.translator.core.PetConfigStore
import app.urls.ApiUrls
import com.dorvoza.pettranslator.common.bean.ConfigBean
import com.dorvoza.pettranslator.treasure_chest.R
import com.dorvoza.pettranslator.treasure_chest.adapter.WallpaperAdapter
import com.dorvoza.pettranslator.treasure_chest.databinding.ActivityWallpaperBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WallpaperActivity : AppCompatActivity() {

    private lateinit var binding:ActivityWallpaperBinding
    private lateinit var wallpaperAdapter: WallpaperAdapter
    /**
     * Time of the latest tap in milliseconds, updated on every tap, including ignored ones.
     */
    private var lastClickTime = 0L

    fun createItemList(): ArrayList<TextItem> {
        return arrayListOf()
    }

    /**
     * Lazily created empty list that each config load clears and refills.
     */
    val wallpaperItems by lazy {
        createItemList()
    }
    private var isDogMode = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWallpaperBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = ContextCompat.getColor(this, R.color.red)
        val title = intent?.getStringExtra("title") ?: getString(R.string.dog_wallpaper)
        // Any title other than the dog-wallpaper string switches to cat mode.
        isDogMode = title == getString(R.string.dog_wallpaper)
        binding.tvTitle.text = title
        binding.ivBack.setOnClickListener {
            onBackClick(it)
        }
        binding.rvMain.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        wallpaperAdapter = WallpaperAdapter()
        binding.rvMain.adapter = wallpaperAdapter
        wallpaperAdapter.setOnItemClickListener {
            onItemClick(it.toInt())
        }
        loadConfig()
    }

    private fun loadConfig(){
        PetConfigStore.loadConfig(this, object: PetConfigStore.ConfigListener{
            override fun onConfigLoaded(bean: ConfigBean?) {
                lifecycleScope.launch(Dispatchers.IO) {
                    // A null config, data or image section ends the coroutine without touching the
                    // list or the adapter.
                    val image = bean?.data?.image ?: return@launch
                    wallpaperItems.clear()
                    if (isDogMode) {
                        for (dog in image.dogs) {
                            // Plain concatenation with no separator added, e.g. name "a.jpg"
                            // becomes ApiUrls.dogsUrl followed directly by "a.jpg".
                            wallpaperItems.add(TextItem(ApiUrls.dogsUrl + dog))
                        }
                    } else {
                        for (cat in image.cats) {
                            wallpaperItems.add(TextItem(ApiUrls.catsUrl + cat))
                        }
                    }
                    // Adapter updates are switched back to the main thread, since RecyclerView
                    // must be changed there.
                    withContext(Dispatchers.Main) {
                        wallpaperAdapter.addItems(wallpaperItems)
                    }

                }
            }

        })
    }

    private fun onBackClick(v: View){
        finish()
    }

    private fun onItemClick(position: Int) {
        if (isRapidClick()) {
            return
        }
        val item = wallpaperAdapter.getItem(position)
        val intent = Intent(this, ImageDetailActivity::class.java)
        startActivity(intent.putExtra("url", item.text))
    }
    /**
     * Blocks a tap within 500 ms of the last one. With taps at 1000, 1400 and 2000, the 1400 tap
     * is blocked (1400 ≤ 1500) and moves the mark to 1400, and the 2000 tap passes (2000 > 1900).
     * A steady run of close taps therefore keeps being blocked.
     */
    private fun isRapidClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        if (currentTime > lastClickTime + 500) {
            lastClickTime = currentTime
            return false
        }
        lastClickTime = currentTime
        return true
    }
}
