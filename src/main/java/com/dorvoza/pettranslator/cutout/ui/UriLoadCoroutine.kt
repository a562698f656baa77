/*
 * Loads the view model's image URI into a bitmap on the IO dispatcher and gives it to the proxy
 * view; when no URI is set nothing is loaded.
 */
package com.dorvoza.pettranslator.cutout.ui

import app.overlay.ValroRelView
import com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.MediaSaver

class UriLoadCoroutine(
    val viewModel: ImageEditViewModel,
    val proxyView: ValroRelView
) {
    suspend fun run() =
        withContext(Dispatchers.IO) {
            viewModel.imageUri?.run {
                proxyView.setBitmap(MediaSaver.loadBitmap(this@run))
            }
        }
}
