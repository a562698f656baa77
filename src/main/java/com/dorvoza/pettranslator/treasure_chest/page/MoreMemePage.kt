/*
 * Shows a Compose screen with a back header and a three-column grid of memes: built-in templates
 * or saved image paths, chosen by an integer that the launching intent writes into an
 * activity-scoped view model. Tapping a cell stores the choice in the view model and, after a VIP
 * check for templates, sets an importing flag that brings up a download dialog. Confirming the
 * dialog saves the image to media storage, either at once or after a media permission request,
 * then clears the flag and shows a toast with the outcome. onCreateView must run first, because it
 * assigns the view model that every composable reads.
 */
package com.dorvoza.pettranslator.treasure_chest.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import coil3.compose.AsyncImage
import com.ralbenex.accountservices.logic.startMemPageAfterLogin
import com.ralbenex.permissions.PermissionRequester
import com.dorvoza.pettranslator.common.base.BaseFragment
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.treasure_chest.R
import com.dorvoza.pettranslator.treasure_chest.meme.MemeBean
import com.dorvoza.pettranslator.treasure_chest.meme.MemeViewModel
import com.dorvoza.pettranslator.treasure_chest.meme.DownloadDialog
import imaging.ChannelUtils
import imaging.BitmapUtils
import imaging.VipGate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import media.MediaSaver

class MoreMemePage : BaseFragment() {

    /**
     * Assigned in onCreateView from the activity's ViewModelProvider, so it is shared with
     * anything else scoped to the same activity; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var memeViewModel: MemeViewModel

    @Composable
    private fun MoreMemeContent(view: ComposeView) {
        // Tied to this composition, so a save launched from the dialog is cancelled if the content
        // leaves composition.
        val scope = rememberCoroutineScope()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .statusBarsPadding()
                .navigationBarsPadding()
                .pointerInput(Unit) { },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_back_black),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 24.dp)
                        .size(24.dp)
                        .align(Alignment.CenterStart)
                        .noFeedbackClick { finishActivity() }
                )
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(id = R.string.meme_title),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xff333333)
                )
            }
            // Three fixed columns match the GridItemSpan(3) used for the full-width title and
            // spacer rows in populateGrid.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White),
                contentPadding = PaddingValues(start = 15.dp, end = 14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                populateGrid(view)
            }
        }

        // Reading isImporting.value here makes the screen recompose when a cell click or a save
        // flips the flag, which adds or removes the dialog; onConfirm hands the dialog's argument
        // to onMemeSelected together with the composition scope.
        if (memeViewModel.isImporting.value) {
            DownloadDialog(
                showDownload = memeViewModel.isImporting,
                index = memeViewModel.selectedTabIndex.intValue,
                resource = memeViewModel.selectedMeme.value,
                onConfirm = { onMemeSelected(scope, it) }
            )
        }
    }

    private fun finishActivity() {
        requireActivity().finish()
    }

    /**
     * Builds a title row, one cell per item and a trailing spacer; scrollPosition 0 selects
     * memeTemplates and any other value selects imagePaths, e.g. an intent extra "more_state" of 1
     * gives the "mine" title, path images and grey borders.
     */
    private fun LazyGridScope.populateGrid(view: ComposeView) {
        // Section title: recommended or mine
        item(span = {
            GridItemSpan(3)
        }, content = {
            TabTitle()
        })

        // Meme list
        val items =
            if (memeViewModel.scrollPosition.intValue == 0) memeViewModel.memeTemplates else memeViewModel.imagePaths
        items(
            items,
            contentType = { null },
            itemContent = { item ->
                val content =
                    if (memeViewModel.scrollPosition.intValue == 0) (item as MemeBean).readResourcesId() else item
                Box(
                    modifier = Modifier
                        .size(110.dp)
                        .noFeedbackClick {
                            // Incremented on every tap, before any gate, and passed to the dialog
                            // as its index.
                            memeViewModel.selectedTabIndex.intValue += 1
                            memeViewModel.selectedMeme.value = content
                            if (memeViewModel.scrollPosition.intValue == 0) {
                                // VipGate decides which of the two lambdas runs; in the first, a
                                // template that needs VIP starts the login-then-page flow with the
                                // util_my string instead of opening the dialog.
                                VipGate.runIfVip(view.context, {
                                    if ((item as MemeBean).isNeedVip()) {
                                        requireActivity().startMemPageAfterLogin(getString(R.string.util_my))
                                    } else {
                                        memeViewModel.isImporting.value = true
                                    }
                                }, {
                                    memeViewModel.isImporting.value = true
                                })
                            } else {
                                // Saved images bypass the VIP gate and open the dialog directly.
                                memeViewModel.isImporting.value = true
                            }
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    AsyncImage(
                        modifier = Modifier
                            .border(
                                width = 1.dp,
                                color = if (memeViewModel.scrollPosition.intValue == 0) Color.White else Color(
                                    0xffd9d9d9
                                )
                            )
                            .size(110.dp),
                        model = content,
                        contentDescription = null
                    )
                    // The cast relies on scrollPosition 0 meaning the items came from
                    // memeTemplates; the badge sits in the top-end corner of the 110dp cell.
                    if (memeViewModel.scrollPosition.intValue == 0 && (item as MemeBean).isNeedVip()) {
                        Image(
                            modifier = Modifier
                                .padding(end = 4.dp, top = 3.dp)
                                .align(Alignment.TopEnd)
                                .size(16.5.dp, 7.5.dp),
                            painter = painterResource(id = R.drawable.ic_vip_tip),
                            contentDescription = "VIP"
                        )
                    }
                }
            }
        )

        // Leaves 50dp of blank space after the last row of cells.
        item(span = {
            GridItemSpan(3)
        }, content = {
            Spacer(modifier = Modifier.height(50.dp))
        })
    }

    @Composable
    private fun LazyGridItemScope.TabTitle() {
        val title =
            if (memeViewModel.scrollPosition.intValue == 0) stringResource(R.string.recommend)
            else stringResource(R.string.mine)
        Text(
            modifier = Modifier.padding(start = 27.dp, top = 8.dp, bottom = 2.dp),
            text = title,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = Color.Black
        )
    }

    /**
     * On the channel ChannelUtils reports as Google the save starts immediately and the dialog
     * flag is cleared at once; on every other channel both steps wait for the permission callback.
     */
    private fun onMemeSelected(scope: CoroutineScope, model: Any) {
        if (ChannelUtils.isGoogleChannel()) {
            saveMeme(model, scope)
            memeViewModel.isImporting.value = false
        } else {
            PermissionRequester.requestMediaFlagsFragmentWithCallback(
                fragment = this,
                callback = { handlePermissionResult(model, scope, it) }
            )
        }
    }

    private fun handlePermissionResult(model: Any?, scope: CoroutineScope, result: Int) {
        // Only results 1 and 2 lead to a save; the flag is cleared for every result so the dialog
        // closes either way.
        if (result in listOf(1, 2)) {
            saveMeme(model, scope)
        }

        memeViewModel.isImporting.value = false
    }

    private fun saveMeme(model: Any?, scope: CoroutineScope) {
        // A null model returns without a toast; callers still clear the importing flag themselves.
        if (model == null) return
        scope.launch {
            // An Int is treated as a drawable resource id and rendered to a bitmap; any other
            // non-null model is cast to a String file path.
            val result = if (model is Int) {
                val drawable = ContextCompat.getDrawable(requireContext(), model)
                val bitmap = BitmapUtils.drawableToBitmap(drawable)
                MediaSaver.saveBitmap(
                    bitmap = bitmap,
                    name = getString(R.string.app_name)
                )
            } else {
                MediaSaver.saveImageFromPath(model as String, getString(R.string.app_name))
            }

            // A non-null result from MediaSaver counts as success and picks the completed message,
            // null picks the failure message.
            val hint =
                if (result != null) R.string.download_com else R.string.download_failed
            Toast.makeText(requireActivity(), getString(hint), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Back press closes the host activity, the same as the header back icon.
     */
    override fun onBackPressedSupport(): Boolean {
        requireActivity().finish()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Scoped to the activity rather than this fragment, so the selection and flags live as
        // long as the activity.
        memeViewModel =
            ViewModelProvider(requireActivity())[MemeViewModel::class.java]
        // A missing "more_state" extra yields 0, the template list; a null intent skips the block
        // and leaves scrollPosition at its current value.
        requireActivity().intent?.apply {
            val defaultValue = 0
            memeViewModel.scrollPosition.intValue =
                getIntExtra("more_state", defaultValue)
        }
        // The view is passed into its own content so grid clicks can use its context for the VIP
        // check.
        val compose = ComposeView(requireContext())
        compose.setContent {
            MoreMemeContent(compose)
        }
        return compose
    }
}
