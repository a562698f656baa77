/*
 * Shows the image from the "url" extra in ivMain through Coil's shared image loader, and turns a
 * missing extra into an empty string for the request.
 */
package com.dorvoza.pettranslator.treasure_chest.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import coil.Coil
import coil.request.ImageRequest
import com.dorvoza.pettranslator.treasure_chest.databinding.WallpaperPreviewLayoutBinding

class WallpaperPreviewActivity : AppCompatActivity() {

    private lateinit var binding: WallpaperPreviewLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WallpaperPreviewLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val url = intent?.getStringExtra("url") ?: ""
        val iv = binding.ivMain
        val imageLoader = Coil.imageLoader(iv.context)
        val request = ImageRequest.Builder(iv.context)
            .data(url)
            .target(iv)
            .build()
        // The request runs asynchronously, and because it targets ivMain, the image is set on the
        // view when it arrives.
        imageLoader.enqueue(request)
    }

}
