/*
 * Shows the animal sounds from the loaded config in a three-column grid and plays the tapped one
 * from a remote address. onCreateView builds the grid, then onLazyInitView loads the config, whose
 * listener creates the adapter and wires the tap handler. A tap plays at once while soundPlaying
 * is true; otherwise VipGate.runIfVip is handed two lambdas, one that spends a free play or opens
 * the membership page and one that plays directly. Playback starts on a background coroutine, and
 * the player callbacks hide the progress display and update the tapped row on the main thread.
 */
package com.dorvoza.pettranslator.treasure_chest.page

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import audio.AudioPlayer
import app.audio.player.RecordCallback
import pet.translator.core.PetConfigStore
import app.urls.ApiUrls
import com.ralbenex.accountservices.logic.startMemPageAfterLogin
import com.dorvoza.pettranslator.common.base.BaseFragment
import com.dorvoza.pettranslator.common.bean.ConfigBean
import com.dorvoza.pettranslator.treasure_chest.adapter.SoundAdapter
import com.dorvoza.pettranslator.treasure_chest.databinding.SoundPageBinding
import imaging.VipGate
import storage.prefs.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SoundPage1 : BaseFragment() {

    private var adapter: SoundAdapter? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only use it while the view
     * exists.
     */
    private val binding get() = _binding!!
    private var _binding: SoundPageBinding? = null
    var soundPlaying = false

    private fun loadSoundList() {
        PetConfigStore.loadConfig(requireActivity(), object : PetConfigStore.ConfigListener {
            override fun onConfigLoaded(bean: ConfigBean?) {
                // 添加点击，检查权限，播放声音
                if (bean == null) return
                // The adapter shares the config's animalSound list, so a tapped position is also a
                // valid index into that list in playSound.
                adapter = SoundAdapter(bean.data.SoundVideo.animalSound, 1)
                adapter?.setOnItemClickListener { position ->
                    if (soundPlaying) {
                        // 如果有播放，直接播放，不检测权限
                        playSound(bean, position)
                        return@setOnItemClickListener
                    }
                    VipGate.runIfVip(
                        _mActivity,
                        { useTicketOrStartPage(bean, position) },
                        { playWithoutTicket(bean, position) })
                }
                binding.rvSound.adapter = adapter
            }
            // 有票，消费一次，播放
            private fun useTicketOrStartPage(bean: ConfigBean, index: Int) {
                // A stored count above zero buys one play and spends one through
                // consumeFreeCryVoice; with a count of 0 the tap opens the membership page instead
                // of playing.
                if (PreferenceStore.getFreeCryVoiceCount() > 0) {
                    PreferenceStore.consumeFreeCryVoice()
                    playSound(bean, index)
                } else {
                    _mActivity.startMemPageAfterLogin("工具箱&动物叫声&结构按钮")
                }
            }
            // 播放
            private fun playWithoutTicket(bean: ConfigBean, index: Int) {
                playSound(bean, index)
            }
            // 异步发送播放请求
            private fun playSound(bean: ConfigBean, index: Int) {
                // Tied to the view lifecycle, so playback requests still pending when the view is
                // destroyed are cancelled.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    // The address is the base sound URL followed by the filename of the entry at
                    // the tapped index.
                    playSoundFile(ApiUrls.animalSoundUrl + bean.data.SoundVideo.animalSound[index].filename, index)
                }
            }
        })
    }

    /**
     * 播放声音文件
     */
    private fun playSoundFile(url: String, index: Int) {
        AudioPlayer.getInstance().play(activity, url, object : RecordCallback {
            override fun onRecordStart() {
                // 播放出错
                dismissProgress()
                // The value is null once the view is gone, which skips the row update; otherwise
                // the row change is posted to the main thread.
                viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch(Dispatchers.Main) {
                    adapter?.showPlayError(index)
                }
            }

            override fun onRecordSuccess(uri: Uri, path: String) {
                // 播放完成
                dismissProgress()
                viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch(Dispatchers.Main) {
                    // Completion and failure both clear the playing mark, so the row looks the
                    // same either way.
                    adapter?.stopPlaying()
                }
            }

            override fun onRecordFailure(uri: Uri, path: String) {
                // 播放停止
                dismissProgress()
                viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch(Dispatchers.Main) {
                    adapter?.stopPlaying()
                }
            }

            // 开始播放: the row keeps its playing mark until playback completes, stops or fails.
            override fun onRecordCancel(uri: Uri, path: String) {
                dismissProgress()
            }
        })
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadSoundList()
    }

    /**
     * When a child fragment is on top, the press goes to it and is always reported as handled,
     * whatever the child returns.
     */
    override fun onBackPressedSupport(): Boolean {
        if (topChildFragment != null) {
            topChildFragment?.onBackPressedSupport()
        } else {
            return super.onBackPressedSupport()
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SoundPageBinding.inflate(inflater, container, false)
        initProgressHud()
        // Three columns, scrolling vertically.
        binding.rvSound.layoutManager = GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view be freed; reading binding afterwards
        // throws.
        _binding = null
    }
}
