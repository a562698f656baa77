package app.album

import com.dorvoza.pettranslator.album.viewmodel.*

object AlbumStateHelper {

/**
 * 启用相册组件并执行回调
 * @param viewModel 相册ViewModel实例，用于控制加载状态
 * @param type 相册类型，仅为1或2时才会处理
 * @param callback 可选回调函数，默认为空实现
 */
fun enableAndInvoke(viewModel: AppAlbumViewModel, type: Int?, callback: () -> Unit = {}) {
  // Null or any type other than 1 or 2 does nothing; isLoading is set before the callback runs.
  if (listOf(1, 2).contains(type)) {
    viewModel.isLoading = true
    callback()
  }
}
}
