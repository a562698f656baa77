/*
 * Hosts a Compose meme editor. It loads the image picked in an activity-scoped MemeViewModel onto
 * a drawing view, lets a sticker touch controller edit it, and exports the result as a PNG. The
 * controller's callbacks set isDirty and requiresLogin. isDirty decides whether back and close
 * open the exit dialog, and requiresLogin decides whether saving goes to login instead. A save
 * captures the bitmap on the main thread and writes it on IO, then reports, reloads the meme list,
 * calls onSaved and leaves through finishPage. The two callbacks are set only through newInstance.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ralbenex.accountservices.logic.startMemPageAfterLogin
import com.dorvoza.pettranslator.common.base.BaseFragment
import com.dorvoza.pettranslator.database.BaseDatabase
import com.dorvoza.pettranslator.treasure_chest.R
import app.overlay.ValroRelView
import app.sticker.touch.StickerTouchController
import app.stickers.PagingCache
import app.stickers.StickersState
import cache.CacheCleaner
import imaging.VipGate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.MediaSaver
import java.io.File

/**
 * 表情包制作页：编辑贴图、导出保存，有未保存修改时退出前弹出确认
 */
class MemeMakePage : BaseFragment() {
    private lateinit var memeViewModel: MemeViewModel
    
    // 未保存修改标记：为 true 时拦截返回并弹出退出确认框
    private var isDirty = false
    /**
     * Set by the controller's onRequiresLoginChange. When true and the user is not VIP,
     * requestSave opens login instead of saving.
     */
    private var requiresLogin = false
    
    // Callbacks & Dialog State
    private var onSaved: (() -> Unit)? = null
    /**
     * When null, finishPage finishes the host activity instead of calling back.
     */
    private var onBack: (() -> Unit)? = null
    /**
     * Compose state held on the fragment, so code outside composition (back press, close, save)
     * can open or close the exit dialog and trigger recomposition.
     */
    private val showExitDialog = mutableStateOf(false)

    /**
     * viewLifecycleOwner throws while no view exists; the result is then null. Each read makes a
     * cache on the current view's scope, so a recreated view does not get the old view's cancelled
     * one.
     */
    private val scopeHolder: PagingCache?
        get() = try {
            PagingCache(viewLifecycleOwner.lifecycleScope)
        } catch (e: Exception) {
            null
        }

    companion object {
        /**
         * Both callbacks default to null. A page built with no onBack closes its activity on exit.
         */
        fun newInstance(onSaved: (() -> Unit)? = null, onBack: (() -> Unit)? = null): MemeMakePage {
            return MemeMakePage().apply {
                this.onSaved = onSaved
                this.onBack = onBack
            }
        }
    }

    /**
     * Returning true consumes the back press and shows the dialog. False leaves back handling to
     * the default path.
     */
    override fun onBackPressedSupport(): Boolean {
        if (isDirty) {
            showExitDialog.value = true
            return true
        }
        return false
    }

    private fun finishPage() {
        if (onBack != null) {
            onBack?.invoke()
        } else {
            requireActivity().finish()
        }
    }

    /**
     * Tries MediaSaver first and falls back to decoding the content stream. A null uri, a stream
     * that won't open or any exception gives null, which is passed on to setBitmap unchanged.
     */
    private fun decodeUriBitmap(uri: Uri?): Bitmap? {
        if (uri == null) return null
        return try {
            MediaSaver.loadBitmap(uri) ?: requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Skips only when both tables have rows. If either is empty, both are wiped and CacheCleaner
     * runs. For example, ids with 3 rows and stickers with 0 leads to a full clear. Errors are
     * printed and swallowed.
     */
    private suspend fun clearCachedData(context: Context) {
        withContext(Dispatchers.IO) {
            try {
                val db = BaseDatabase.getDatabase(context.applicationContext)
                val idDao = db.getStickersIdDao()
                val stickersDao = db.getStickersDao()
                if (idDao.getAll().isNotEmpty() && stickersDao.getAll().isNotEmpty()) {
                    return@withContext
                }
                idDao.deleteAll()
                stickersDao.deleteAll()
                CacheCleaner().clear(db)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Use parent activity scope to share ViewModel
        memeViewModel = ViewModelProvider(requireActivity())[MemeViewModel::class.java]
        
        return ComposeView(requireContext()).apply {
            setContent {
                // Kept across recompositions with remember, and built on the application context
                // rather than the fragment's.
                val drawView = remember { ValroRelView(requireContext().applicationContext as Application) }
                val scope = rememberCoroutineScope()
                val context = LocalContext.current
                
                // Because of remember, scopeHolder is read only at first composition, so this
                // state keeps that one cache or null.
                val sState = remember { StickersState(context, scope, scopeHolder) }
                val showMaxDialog = remember { mutableStateOf(false) }

                val stickerTouchController = remember {
                    StickerTouchController(
                        context = context,
                        lifecycleOwner = viewLifecycleOwner,
                        drawView = drawView,
                        // 同步画布是否有未保存的修改
                        onModified = { this@MemeMakePage.isDirty = it },
                        // 同步保存前是否需要登录
                        onRequiresLoginChange = { requiresLogin = it },
                        stickerLimitDialog = { showMaxDialog.value = true }
                    ).apply {
                        // Redraws the view whenever a sticker's transform changes.
                        setOnMatrixChange { drawView.refresh() }
                    }
                }
                
                // The lambdas capture the remembered scope and views, so a save runs on this
                // composition's coroutine scope.
                val onSave = { requestSave(scope, drawView, stickerTouchController) }
                val onClose = { onCloseRequested() }

                MemeMakeUI(
                    memeViewModel = memeViewModel,
                    state = sState,
                    drawRender = drawView,
                    stickersTouchValroRel = stickerTouchController,
                    onClickSave = onSave,
                    onClickPop = onClose
                )
                
                // Runs once per composition lifetime and reads the selected uri only at that
                // moment. The decode runs on IO, setBitmap runs back on the composition's
                // dispatcher, and cache cleanup follows.
                LaunchedEffect(Unit) {
                    val bitmap = withContext(Dispatchers.IO) {
                        decodeUriBitmap(memeViewModel.selectedImageUri.value)
                    }
                    drawView.setBitmap(bitmap)
                    clearCachedData(context)
                }

                if (showMaxDialog.value) {
                    MaxLimitDialog(showMaxDialog)
                }
                
                if (showExitDialog.value) {
                    // stillBack clears isDirty before finishPage so leaving isn't intercepted
                    // again. Dismissal otherwise goes through the shared state.
                    BackConfirmDialog(
                        showBackConfirm = showExitDialog,
                        stillBack = {
                            showExitDialog.value = false
                            this@MemeMakePage.isDirty = false
                            finishPage()
                        }
                    )
                }
            }
        }
    }
    
    /**
     * Same rule as the back press: a dirty canvas asks first, a clean one leaves at once.
     */
    private fun onCloseRequested() {
        if (isDirty) {
            showExitDialog.value = true
        } else {
            finishPage()
        }
    }

    /**
     * 编码并落盘 Bitmap
     */
    private fun saveBitmapFile(bitmap: Bitmap): Boolean {
        // The folder is a meme subfolder of the app-specific Documents directory on external
        // storage, created on first use.
        val dir = File(requireContext().applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/meme")
        if (!dir.exists()) dir.mkdirs()
        // The file name is the current millisecond timestamp. PNG is lossless, so the quality
        // value of 100 has no effect on the output.
        val file = File(dir, "${System.currentTimeMillis()}.png")
        return MediaSaver.saveBitmapToFile(bitmap, Bitmap.CompressFormat.PNG, 100, file)
    }

    /**
     * 核心导出逻辑：主线程合成 Bitmap，IO 线程写文件，随后执行成功/失败分支
     */
    private fun requestSave(scope: kotlinx.coroutines.CoroutineScope, drawView: ValroRelView, stickerTouchController: StickerTouchController) {
        // Read right after runIfVip returns, so only a callback that runs before it returns
        // counts.
        var isVip = false
        VipGate.runIfVip(requireContext(), noVipFun = { isVip = false }, vipFun = { isVip = true })
        if (requiresLogin && !isVip) {
            // Returns without saving. isDirty and the canvas stay as they were.
            requireActivity().startMemPageAfterLogin(getString(R.string.util_my))
            return
        }
        scope.launch {
            // Declared outside try so the finally block can recycle it on every path.
            var bitmap: Bitmap? = null
            try {
                // 1. 获取合成后的静态图（需要在主线程执行 drawView 捕获）
                bitmap = withContext(Dispatchers.Main.immediate) {
                    // With no source on the view, the result is null and the fail toast follows.
                    val sourceBean = drawView.getSourceBean() ?: return@withContext null
                    // A capture that is not a BitmapValroRel becomes null and ends in the
                    // save_fail toast.
                    val draw = stickerTouchController.captureBitmap(sourceBean) as? app.valrorel.BitmapValroRel
                    draw?.bitmap
                }
                
                if (bitmap == null) {
                    withContext(Dispatchers.Main) { Toast.makeText(requireContext(), getString(R.string.save_fail), Toast.LENGTH_SHORT).show() }
                    return@launch
                }

                // 2. 落盘（IO 线程）
                val saved = withContext(Dispatchers.IO) {
                    saveBitmapFile(bitmap!!)
                }
                
                withContext(Dispatchers.Main) {
                    if (saved) {
                        Toast.makeText(requireContext(), getString(R.string.save_success), Toast.LENGTH_SHORT).show()
                        // Order on success: toast, reload the list, onSaved, clear isDirty, then
                        // finishPage, which needs isDirty already false.
                        memeViewModel.loadMemeImages()
                        onSaved?.invoke()
                        // 保存成功后，不仅要重置脏标记，还要直接返回
                        isDirty = false
                        finishPage()
                    } else {
                        Toast.makeText(requireContext(), getString(R.string.save_fail), Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) { Toast.makeText(requireContext(), getString(R.string.save_fail), Toast.LENGTH_SHORT).show() }
            } finally {
                // The captured bitmap is recycled even after a successful save, so nothing may
                // hold it once this coroutine ends.
                bitmap?.let { if (!it.isRecycled) it.recycle() }
            }
        }
    }

}
