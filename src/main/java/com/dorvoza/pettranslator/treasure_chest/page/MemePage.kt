/*
 * Shows a three-column Compose grid of meme templates and the user's own images inside a fragment,
 * and runs two flows from it. Tapping a template or a saved image stores it in the activity-scoped
 * MemeViewModel and sets isImporting, which shows DownloadDialog. Choosing a picture there saves
 * it to the gallery, and outside the Google channel a storage permission request comes first. The
 * "+" tile opens a bottom sheet for album or camera; the chosen image is copied to the cache, its
 * URI is stored in the view model, and MemeMakeActivity is launched, whose OK result reloads the
 * local images.
 */
package com.dorvoza.pettranslator.treasure_chest.page

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import coil3.compose.AsyncImage
import com.ralbenex.accountservices.logic.startMemPageAfterLogin
import com.ralbenex.permissions.PermissionRequester
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorvoza.pettranslator.common.base.BaseFragment
import com.dorvoza.pettranslator.treasure_chest.R
import com.dorvoza.pettranslator.treasure_chest.activity.MemeMakeActivity
import com.dorvoza.pettranslator.treasure_chest.activity.MoreMemeActivity
import com.dorvoza.pettranslator.treasure_chest.meme.MemeViewModel
import com.dorvoza.pettranslator.treasure_chest.meme.DownloadDialog
import imaging.BitmapUtils
import imaging.ChannelUtils
import imaging.VipGate
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.MediaSaver

class MemePage : BaseFragment() {

    /**
     * Assigned at the start of onCreateView; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var memeViewModel: MemeViewModel
    /**
     * Serves both the ACTION_PICK gallery intent and the camera capture intent; onGalleryResult
     * tells the two apart through memeViewModel.pageIndex.
     */
    private var pickImageLauncher: ActivityResultLauncher<Intent>? = null
    private var makeActivityLauncher: ActivityResultLauncher<Intent>? = null
    private var pickVisualLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    private var cameraPermissionLauncher: ActivityResultLauncher<String>? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to the activity, so selection, import and scroll state are shared with anything
        // else using that activity's MemeViewModel.
        memeViewModel = ViewModelProvider(requireActivity())[MemeViewModel::class.java]
        // All four launchers are registered here, before the fragment reaches STARTED, which
        // AndroidX requires. Each recreation of the view registers them again and replaces the
        // fields.
        makeActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            this.onMakeResult(result)
        }
        pickImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            this.onGalleryResult(result)
        }
        pickVisualLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            this.onPickVisualResult(uri)
        }
        cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            this.onCameraPermissionReturned(granted)
        }
        // The ComposeView is handed to the grid so that click handlers can reach its context for
        // VipGate.
        return ComposeView(requireContext()).apply {
            setContent {
                MemeGridContent(this)
            }
        }
    }

    @Composable
    fun MemeGridContent(view: ComposeView) {
        // Tied to this composition, so gallery saves launched from the dialog are cancelled if the
        // grid leaves composition.
        val coroutineScope = rememberCoroutineScope()

        // Three fixed columns; header items and the trailing spacer return GridItemSpan(3) to
        // occupy a whole row.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White),
            contentPadding = PaddingValues(start = 15.dp, end = 14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            buildMemeGrid(view, this)
        }

        // Reading isImporting.value during composition ties the dialog's visibility to it. The
        // dialog's picture callback routes to onTemplateSelected with this composable's scope.
        if (memeViewModel.isImporting.value) {
            DownloadDialog(memeViewModel.isImporting, memeViewModel.selectedTabIndex.intValue, memeViewModel.selectedMeme.value
            ) { selectPic -> onTemplateSelected(coroutineScope, selectPic) }
        }
    }

    /**
     * Items are added in a fixed order: Recommend header, up to six templates, Mine header, the
     * "+" tile, the user's images, then a full-width spacer. With six templates and four user
     * images, the templates fill two rows, and "+" plus four images fill two more rows of 3 and 2.
     */
    fun buildMemeGrid(view: ComposeView, gridScope: LazyGridScope) {
        recommendedTemplates(gridScope)
        // take(6) caps the preview at six; a shorter list just shows fewer tiles.
        gridScope.items(
            memeViewModel.memeTemplates.take(6), itemContent = { item ->
                val interactionSource = remember { MutableInteractionSource() }
                Box(
                    modifier = Modifier.border(1.dp, Color(0xFFD9D9D9)).size(110.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(id = item.readResourcesId()),
                        contentDescription = null,
                        modifier = Modifier
                            .size(110.dp).clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = {
                                    this@MemePage.memeViewModel.selectedTabIndex.intValue += 1
                                    this@MemePage.memeViewModel.selectedMeme.value =
                                        item.readResourcesId()
                                    VipGate.runIfVip(
                                        view.context, {
                                            if (item.isNeedVip()) {
                                                requireActivity().startMemPageAfterLogin(
                                                    getString(R.string.util_my)
                                                )
                                            } else {
                                                this@MemePage.memeViewModel.isImporting.value =
                                                    true
                                            }
                                        }, {
                                            this@MemePage.memeViewModel.isImporting.value = true
                                        }
                                    )
                                }
                            ),
                    )
                    // VIP items get a small badge overlaid in the top-right corner of the tile.
                    if (item.isNeedVip()) Image(
                        painter = painterResource(id = R.drawable.ic_vip_tip), contentDescription =
                        "top",
                        modifier = Modifier
                            .padding(top = 3.dp, end = 4.dp)
                            .align(Alignment.TopEnd)
                            .size(16.5.dp, 7.5.dp)
                    )
                }
            },
        )

        // 插入Mine区域
        myMemeTemplates(gridScope)
        // 添加“+”按钮
        gridScope.item {
            addMemeButton()
        }
        // Each path becomes selectedMeme unchanged. saveImageToGallery casts any non-Int value to
        // String, so these entries must be Strings when saved.
        gridScope.items(this.memeViewModel.imagePaths) { content ->
            val interactionSource = remember { MutableInteractionSource() }
            AsyncImage(
                model = content,
                contentDescription = null,
                modifier = Modifier
                    .border(1.dp, Color(0xFFD9D9D9))
                    .size(110.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {
                            this@MemePage.memeViewModel.selectedTabIndex.intValue += 1
                            this@MemePage.memeViewModel.selectedMeme.value = content
                            this@MemePage.memeViewModel.isImporting.value = true
                        }
                    ),
            )
        }
        // Full-width bottom spacer that leaves 16dp below the last row.
        gridScope.item(
            span = { fullSpanHeader() },
            content = { Spacer(modifier = Modifier.height(16.dp)) },
        )
    }

    private fun LazyGridItemSpanScope.fullSpanRecommend(): GridItemSpan {
        return GridItemSpan(3)
    }

    /**
     * Sets the same index, 0, in the view model and in the MoreMemeActivity start call;
     * openMyMoreList uses 1.
     */
    private fun openRecommendMoreList() {
        this.memeViewModel.scrollPosition.intValue = 0
        MoreMemeActivity.start(requireContext(), 0)
    }

    private fun LazyGridItemSpanScope.fullSpanHeader(): GridItemSpan {
        return GridItemSpan(3)
    }

    /**
     * In the Google channel the save is launched at once and the dialog is closed without waiting
     * for it, so the toast appears after the dialog is gone. Otherwise saving waits for the
     * storage permission callback.
     */
    private fun onTemplateSelected(coroutineScope: CoroutineScope, resId: Any) {
        if (ChannelUtils.isGoogleChannel()) {
            saveImageToGallery(resId, coroutineScope)
            memeViewModel.isImporting.value = false
        } else {
            with(PermissionRequester) {
                requestStorageAllFragment(this@MemePage, true) { grantResult ->
                    onStoragePermissionResult(resId, coroutineScope, grantResult)
                }
            }
        }
    }

    private fun onStoragePermissionResult(
        resId: Any,
        coroutineScope: CoroutineScope,
        grantResult: Int
    ) {
        // Only result codes 1 or 2 trigger the save. The dialog closes for every result, so any
        // other code just dismisses it.
        if (listOf(1, 2).contains(grantResult)) saveImageToGallery(resId, coroutineScope)
        memeViewModel.isImporting.value = false
    }

    @Composable
    private fun LazyGridItemScope.recommendHeader() {
        MemeTopBar(
            Modifier.fillMaxWidth(),
            requireActivity().resources.getString(
                R.string.recommend
            ),
            ::openRecommendMoreList
        )
    }

    /**
     * Adds the full-width "Mine" header whose action opens the user's list.
     */
    private fun myMemeTemplates(gridScope: LazyGridScope) {
        gridScope.item(span = { fullSpanMine() }, content = { MineButtonItem() })
    }

    private fun LazyGridItemSpanScope.fullSpanMine(): GridItemSpan {
        return GridItemSpan(3)
    }

    @Composable
    private fun LazyGridItemScope.MineButtonItem() {
        MemeTopBar(
            Modifier.fillMaxWidth().padding(top = 4.dp),
            stringResource(R.string.mine),
            ::openMyMoreList
        )
    }

    private fun openMyMoreList() {
        memeViewModel.scrollPosition.intValue = 1
        MoreMemeActivity.start(requireContext(), 1)
    }

    /**
     * Adds the full-width "Recommend" header that starts the grid.
     */
    private fun recommendedTemplates(gridScope: LazyGridScope) {
        gridScope.item(
            span = { fullSpanRecommend() },
            content = { recommendHeader() })
    }

    @Composable
    private fun LazyGridItemScope.addMemeButton() {
        val interactionSource = remember { MutableInteractionSource() }
        // Same 110dp bordered cell as the template tiles, with the add icon centred inside;
        // tapping it opens the image-source sheet.
        Box(
            modifier = Modifier
                .border(1.dp, Color(0xFFD9D9D9))
                .size(110.dp)
                .clickable(
                    interactionSource = interactionSource, indication = null,
                    onClick = ::onAddMemeClick
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_meme_add),
                contentDescription = null,
                modifier = Modifier
                    .size(52.dp)
                    .align(Alignment.Center)
            )
        }
    }

    private fun onAddMemeClick() {
        showImageSourceDialog()
    }

    /**
     * Each option is looked up with findViewById, and any view missing from the layout simply gets
     * no listener.
     */
    private fun showImageSourceDialog() {
        val bottomSheetDialog =
            BottomSheetDialog(requireActivity(), R.style.BottomSheetDialogStyle)
        bottomSheetDialog.setContentView(R.layout.meme_choose_dialog)
        val albumOption = bottomSheetDialog.findViewById<TextView>(R.id.album)
        val cameraOption = bottomSheetDialog.findViewById<TextView>(R.id.camera)
        val cancelOption = bottomSheetDialog.findViewById<TextView>(R.id.cancel)
        albumOption?.setOnClickListener { view -> onAlbumOptionClick(bottomSheetDialog, view) }
        cameraOption?.setOnClickListener { view -> onCameraOptionClick(bottomSheetDialog, view) }
        cancelOption?.setOnClickListener { view -> onCancelClick(bottomSheetDialog, view) }
        bottomSheetDialog.show()
    }

    /**
     * The Google channel uses the system photo picker, images only, with no permission request.
     * Other channels request storage access and then use ACTION_PICK. The sheet is dismissed right
     * away, without waiting for either result.
     */
    private fun onAlbumOptionClick(bottomSheetDialog: BottomSheetDialog, view: View) {
        if (ChannelUtils.isGoogleChannel()) {
            pickVisualLauncher?.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        } else {
            with(PermissionRequester) {
                requestStorageAllFragment(this@MemePage) { r -> onAlbumPermissionResult(r) }
            }
        }
        bottomSheetDialog.dismiss()
    }

    /**
     * Result codes 1 or 2 open the gallery; any other code does nothing.
     */
    private fun onAlbumPermissionResult(resultStatus: Int) {
        if (listOf(1, 2).contains(resultStatus)) {
            launchGalleryPicker()
        }
    }

    /**
     * The Google channel requests only the CAMERA runtime permission. Other channels first request
     * storage, then camera and storage together through PermissionRequester, with an empty array
     * of extra permissions.
     */
    private fun onCameraOptionClick(bottomSheetDialog: BottomSheetDialog, view: View) {
        if (ChannelUtils.isGoogleChannel()) {
            cameraPermissionLauncher?.launch(android.Manifest.permission.CAMERA)
        } else {
            with(PermissionRequester) {
                requestStorageAllFragment(this@MemePage, true) { r -> onCameraPermissionResult(r) }
            }
        }
        bottomSheetDialog.dismiss()
    }

    private fun onCameraPermissionResult(resultStatus: Int) {
        if (listOf(1, 2).contains(resultStatus)) {
            // The Boolean callback launches the camera only when it is true.
            PermissionRequester.requestCameraAndStorageFragmentWithCallback(
                this,
                true,
                arrayOf()
            ) { g -> this.launchCameraIfGranted(g) }
        }
    }

    private fun launchCameraIfGranted(granted: Boolean) {
        if (granted) launchCamera()
    }

    private fun onCancelClick(bottomSheetDialog: BottomSheetDialog, view: View) {
        bottomSheetDialog.dismiss()
    }

    /**
     * With pageIndex 0, the result came from the gallery and its data URI is used. Any other value
     * means the camera, whose intent carried EXTRA_OUTPUT, so the photo is read from the URI
     * stored in selectedImageUri before launch. Cancelled results do nothing.
     */
    private fun onGalleryResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            if (memeViewModel.pageIndex == 0) {
                val intent = result.data
                intent?.data?.let { uri ->
                    prepareMemeSource(uri)
                }
            } else {
                memeViewModel.selectedImageUri.value?.let { prepareMemeSource(it) }
            }
        }
    }

    /**
     * Runs in the view lifecycle scope, so the copy is cancelled if the view is destroyed. If the
     * copy fails, the original URI is used instead, and the editor opens either way.
     */
    private fun prepareMemeSource(sourceUri: Uri) {
        viewLifecycleOwner.lifecycleScope.launch {
            val cacheUri = withContext(Dispatchers.IO) { copyUriToCache(sourceUri) }
            memeViewModel.selectedImageUri.value = cacheUri ?: sourceUri
            openMemeMaker()
        }
    }

    /**
     * Any result other than RESULT_OK leaves the image list as it is.
     */
    private fun onMakeResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            memeViewModel.loadMemeImages()// 重新加载本地图片
        }
    }

    /**
     * The picker returns null when the user backs out without choosing, and that case is ignored.
     */
    private fun onPickVisualResult(uri: Uri?) {
        uri?.let { prepareMemeSource(it) }
    }

    private fun onCameraPermissionReturned(granted: Boolean) {
        if (granted) launchCamera()
    }

    /**
     * pageIndex is set to 1 before launching so that onGalleryResult reads the output URI instead
     * of the intent data. If getExternalFilesDir returns null, the method returns without a toast.
     */
    private fun launchCamera() {
        memeViewModel.pageIndex = 1
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // 获取应用外部存储的图片目录
            val picturesDir =
                requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return
            // 创建子目录（如果不存在）
            if (!picturesDir.exists()) {
                picturesDir.mkdirs()
            }
            // The millisecond timestamp gives each capture its own file name.
            val photoFile = File(picturesDir, System.currentTimeMillis().toString() + ".jpg")
            // The authority must match a FileProvider declared with that name. getUriForFile
            // throws IllegalArgumentException if the file lies outside the paths configured for
            // it.
            memeViewModel.selectedImageUri.value = FileProvider.getUriForFile(
                requireActivity(),
                requireActivity().packageName + ".fileprovider",
                photoFile
            )
            val intent = Intent()
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, memeViewModel.selectedImageUri.value)
            // The capture result arrives through the same launcher as the gallery pick.
            pickImageLauncher?.launch(intent)
        } else {
            Toast.makeText(
                requireActivity(),
                resources.getString(R.string.storage_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun launchGalleryPicker() {
        // 记录图片索引
        memeViewModel.pageIndex = 0
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        pickImageLauncher?.launch(intent)
    }

    // 把 uri 内容复制到缓存目录，失败时返回 null
    private fun copyUriToCache(sourceUri: Uri): Uri? {
        return try {
            // Names are timestamp-based, so two copies in the same millisecond would write to the
            // same file.
            val cacheFile = File(requireContext().cacheDir, "meme_source_${System.currentTimeMillis()}.img")
            // A null stream returns null before any FileOutputStream is opened, so no cache file
            // is created. Exceptions from opening, copying or getUriForFile also give null.
            val input = requireContext().contentResolver.openInputStream(sourceUri) ?: return null
            input.use { inputStream ->
                FileOutputStream(cacheFile).use { outputStream -> inputStream.copyTo(outputStream) }
            }
            FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName + ".fileprovider",
                cacheFile
            )
        } catch (_: Exception) {
            null
        }
    }

    private fun openMemeMaker() {
        // Without a stored URI nothing is launched.
        val sourceUri = memeViewModel.selectedImageUri.value ?: return
        val intent = Intent(requireContext(), MemeMakeActivity::class.java).apply {
            // The URI travels as a string extra, and the read-grant flag lets the editor open
            // content URIs from this app's FileProvider.
            putExtra("extra_sticker_bg_uri", sourceUri.toString())
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        makeActivityLauncher?.launch(intent)
    }

    private fun saveImageToGallery(
        resourceContent: Any?,
        coroutineScope: CoroutineScope
    ) {
        // A null selection is ignored.
        if (resourceContent == null) return
        coroutineScope.launch {
            // An Int is treated as a drawable id and saved as a bitmap; any other value is cast to
            // a String path. Both branches save under the app name, and a null returned URI
            // selects the failure toast.
            val savedUri = if (resourceContent is Int) {
                MediaSaver.saveBitmap(
                    BitmapUtils.drawableToBitmap(ContextCompat.getDrawable(requireContext(), resourceContent)),
                    getString(R.string.app_name)
                )
            } else {
                MediaSaver.saveImageFromPath(resourceContent as String, getString(R.string.app_name))
            }
            Toast.makeText(
                requireActivity(),
                getString(if (savedUri != null) R.string.download_com else R.string.download_failed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * When a child fragment is on top, back is forwarded to it and reported as handled; otherwise
     * the base class decides.
     */
    override fun onBackPressedSupport(): Boolean {
        if (topChildFragment != null) {
            topChildFragment?.onBackPressedSupport()
            return true
        }
        return super.onBackPressedSupport()
    }
}
