package app.album

import android.content.Context
import android.net.Uri
import com.blankj.utilcode.util.ToastUtils
import com.dorvoza.pettranslator.album.R
import com.dorvoza.pettranslator.album.viewmodel.*

object AlbumSelectionUtil {

/**
 * 确认选择并处理媒体选择逻辑
 *
 * 该函数用于验证当前选中的媒体资源是否符合要求的选择范围，并进行相应的处理
 * 如果选择有效，则通过onConfirm回调返回选中的媒体资源列表；
 * 如果数量不符合要求则提示用户；如果存在不可读的资源，则提示用户并更新选择列表
 *
 * @param viewModel 相册视图模型，包含媒体资源和选择状态信息
 * @param context 上下文，用于检查URI是否可读
 * @param onConfirm 确认选择回调，当选择有效时调用，参数为有效的媒体资源列表
 */
fun confirmSelection(viewModel: AppAlbumViewModel, context: Context, onConfirm: (List<Uri>) -> Unit) {
  // 验证选择数量是否在允许的范围内
  if (viewModel.minSelect <= viewModel.mediaList.size && viewModel.mediaList.size <= viewModel.maxSelect) {
    // 过滤出可读取的URI并进行处理
    val list = viewModel.mediaList.filter { isReadable(it, context) }
    // Reached only when the count lies between minSelect and maxSelect, for example 1 to 9 items for
    // minSelect 1 and maxSelect 9. Any unreadable item cancels confirmation.
    if (viewModel.mediaList.size != list.size) {
      // 如果存在不可读的URI，提示用户并更新选择列表
      ToastUtils.showShort(R.string.album_multiple_choice_invalid_tip)
      // The list is replaced in place with only the readable items; onConfirm is skipped, so the
      // user must confirm again.
      viewModel.mediaList.clear()
      viewModel.mediaList.addAll(list)
      return
    }
    // 确认选择有效，调用回调返回结果
    onConfirm(list)
  } else {
    // 选择数量不符合要求，提示用户
    ToastUtils.showShort(R.string.album_select_tip, viewModel.minSelect, viewModel.maxSelect)
  }
}

/**
 * 切换选择媒体状态
 *
 * 根据当前预览状态和媒体列表状态，决定是选择还是取消选择指定的媒体项
 * 包含选择数量限制检查和重复选择提示功能
 *
 * @param uri 媒体项的URI，标识要处理的具体媒体资源
 * @param viewModel 相册ViewModel，管理相册的状态和数据
 * @param onConfirm 选择确认回调，未处于预览状态时调用，传入仅包含该URI的列表
 */
fun toggleSelection(uri: Uri, viewModel: AppAlbumViewModel, onConfirm: (List<Uri>) -> Unit) {
  // 如果未处于预览状态，直接确认选择并返回
  if (!viewModel.isMultipleChoice) {
    // Outside preview a tap confirms this one item at once, ignoring mediaList and the limit.
    onConfirm(listOf(uri))
    return
  }
  // 如果当前媒体列表已包含该URI，则移除它
  if (viewModel.mediaList.contains(uri)) {
    // Removal comes before the limit check, so an item can still be deselected when the list is
    // full.
    viewModel.mediaList.remove(uri)
    return
  }
  // 检查选择数量是否超过最大限制
  if (viewModel.mediaList.size >= viewModel.maxSelect) {
    // Reached when mediaList already holds maxSelect items.
    ToastUtils.showShort(R.string.album_multiple_choice_max, viewModel.maxSelect)
    return
  }
  // 检查该图片是否已被选择
  if (!viewModel.isRepeatedSelection && viewModel.selectedList.contains(uri)) {
    // Items already in selectedList cannot be picked again, except while isRepeatedSelection is set.
    ToastUtils.showShort(R.string.this_image_has_been_selected)
    return
  }
  // 将新的URI添加到媒体列表中
  viewModel.mediaList.add(uri)
}


/**
 * 检查给定的Uri是否可读
 * @param uri 需要检查的Uri
 * @param context 当前应用的上下文
 * @return 如果Uri可以被读取则返回true，否则返回false
 */
fun isReadable(uri: Uri?, context: Context): Boolean {
  // 如果uri为null,则直接返回false
  if (uri == null) return false
  // Only opening is tested; a null stream counts as unreadable, and use closes the stream once it
  // is opened.
  return try {
    // 尝试打开Uri对应的文件输入流，无法打开时返回false
    context.contentResolver.openInputStream(uri)?.use {
      true
    } ?: false
  } catch (e: Exception) {
    // 如果打开时发生异常，则返回false
    false
  }
}
}
