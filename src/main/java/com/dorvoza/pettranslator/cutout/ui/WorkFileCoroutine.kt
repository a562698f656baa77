/*
 * Restores a work into the editor along one of three paths: with a material URI, any existing
 * cutout file is deleted and the bean applied; with a saved data file, its JSON is parsed into
 * WorkDataBean and the stickers reapplied; otherwise the image is loaded and the controller's
 * history reset. File work runs on the caller's dispatcher, view-model and controller calls on
 * Main, and any exception is printed and swallowed.
 */
package com.dorvoza.pettranslator.cutout.ui

import app.cutout.image.isWorkFilesSameSize
import app.sticker.touch.StickerTouchController
import com.google.gson.Gson
import com.dorvoza.pettranslator.cutout.bean.WorkBean
import com.dorvoza.pettranslator.cutout.bean.WorkDataBean
import com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel
import imaging.FilePaths
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WorkFileCoroutine(
    val workBean: WorkBean,
    val viewModel: ImageEditViewModel,
    val controller: StickerTouchController
) {
    suspend fun run() = try {
        if (workBean.materialUri != null) {
            // 素材进入
            // 删除抠图的图片，如果有的话
            val cutoutFile = File(FilePaths.getCutoutPath(workBean.workName))
            if (cutoutFile.exists()) {
                cutoutFile.delete()
            }
            withContext(Dispatchers.Main) {
                viewModel.applyWork(workBean, controller)
            }
        } else {
            val file = File(FilePaths.getWorkDataPath(workBean.workName))
            if (file.exists()) {
                val dataText = file.readText()
                val data = Gson().fromJson(dataText, WorkDataBean::class.java)
                // Cutout state is kept only when the saved data flags it and isWorkFilesSameSize
                // also holds for this work name.
                val isCutout =
                    data.isCutout && isWorkFilesSameSize(workBean.workName)
                withContext(Dispatchers.Main) {
                    viewModel.applyStickers(isCutout, workBean, controller, data)
                }
            } else {
                withContext(Dispatchers.Main) {
                    viewModel.loadImage(workBean.workName)
                    controller.resetHistory()
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
