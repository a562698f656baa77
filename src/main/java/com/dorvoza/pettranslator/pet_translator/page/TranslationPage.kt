/*
 * Runs the recording translator screen: two press-and-hold buttons drive an AudioRecordManager,
 * whose listener callbacks switch the recording UI, track peak volume and hand each finished file
 * either straight to the pet list or, for the person button, through AudioFileRecognizer and
 * PathCheckCallback. Each finished recording becomes a VoiceBean row, built from the selected
 * animal index and the config that loads asynchronously, and is appended to one of two adapters
 * whose items play audio through the shared AudioPlayer. Playback is guarded by a restartable
 * 15-second coroutine timeout. A touch on either button first passes a free-use gate driven by
 * VipGate and LocalStore, then a microphone permission check. The binding exists only between
 * onCreateView and onDestroyView, and every UI helper depends on it.
 */
package com.dorvoza.pettranslator.pet_translator.page

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import audio.AudioPlayer
import audio.AudioRecordManager
import app.audio.player.PlaybackListener
import app.audio.player.RecordCallback
import com.ralbenex.accountservices.logic.startMemPageAfterLogin
import com.ralbenex.permissions.PermissionRequester
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvoza.pettranslator.common.base.BaseFragment
import com.dorvoza.pettranslator.common.bean.ConfigBean
import com.dorvoza.pettranslator.common.bean.VoiceBean
import com.dorvoza.pettranslator.pet_translator.R
import com.dorvoza.pettranslator.pet_translator.adapter.TitleAdapter
import com.dorvoza.pettranslator.pet_translator.databinding.TranslationPageBinding
import pet.translator.core.AudioFileRecognizer
import pet.translator.core.LocalStore
import pet.translator.core.PetConfigStore
import core.PetVoicePaths
import imaging.ChannelUtils
import imaging.VipGate
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 首页录音翻译。
 */
class TranslationPage : BaseFragment(), View.OnTouchListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding() dereferences it, so any UI
     * helper called outside that window throws.
     */
    private var binding: TranslationPageBinding? = null

    // 权限请求
    private var permissionLauncher: ActivityResultLauncher<String>? = null

    // 音频录制管理器
    private lateinit var audioRecordManager: AudioRecordManager

    // 配置文件
    private var config: ConfigBean? = null

    /**
     * False when VipGate.runIfVip runs its first block in onResume and true when it runs the
     * second; onTouch applies the free-count gate only while this is false.
     */
    private var isPaused: Boolean = false

    // 动物列表适配器
    private var animalIndex = 0
    /**
     * Holds the horizontal animal list; its click handler writes animalIndex, which addManVoice
     * and addPetVoice later read to pick the animal name and clip.
     */
    private var titleAdapter: TitleAdapter? = null

    // 人转宠适配器
    private lateinit var manToPetAdapter: ManToPetAdapter

    // 宠转人适配器
    private lateinit var petToManAdapter: PetToManAdapter

    // 记录录音声音大小
    private var maxVolume: Int = 0

    /**
     * onBuffering increments this for each positive volume reading, while recordDuration adds the
     * reading values themselves.
     */
    private var recordCount: Int = 0
    private var recordDuration: Long = 0

    // 录音对象：true为宠物说话，false为人说话
    private var isPetMode: Boolean = false

    // 音效动画
    var animation: Animation? = null
    /**
     * The item view whose pulsing animation playAudio clears before starting a new playback, so
     * only one row animates at a time.
     */
    var currentView: View? = null

    // 超时相关
    private var timeoutJob: Job? = null
    private val timeoutMillis = 15000L // 15秒超时

    /**
     * Forwards the back press to the activity's dispatcher and reports the event as handled.
     */
    override fun onBackPressedSupport(): Boolean {
        requireActivity().onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must exist before initTitleList and initViews touch views, and
        // audioRecordManager must be assigned before initViews registers its listener.
        binding = TranslationPageBinding.inflate(inflater, container, false)


        //初始化权限请求
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                // Only a grant hides the tips; a denial leaves them visible so the user can tap
                // them again.
                hidePermissionTips()
            }
        }

        //初始化AudioRecordManager,传入Fragmentation的_mActivity
        audioRecordManager =
            AudioRecordManager(_mActivity)

        //请求配置文件
        requestConfig()
        // requestConfig returns before the config arrives, so config may still be null when the
        // first recording finishes.
        initTitleList()
        initViews()

        return getBinding().root
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluated on every resume, including the return from the page that onTouch opens when
        // free uses run out.
        VipGate.runIfVip(_mActivity, {
            isPaused = false
        }) {
            isPaused = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, getBinding() throws until the next onCreateView.
        binding = null
    }

    /**
     * Shared by both record buttons, and the touched view decides the mode. Returning true for
     * every event keeps MOVE and UP flowing to this listener after DOWN.
     */
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        //判断当前是否是免费用户（不是会员）
        if (event != null && event.action == MotionEvent.ACTION_DOWN && !isPaused) {
            // 如果免费使用次数小于等于0，拦截录音
            if (LocalStore.freeCount <= 0) {
                // Joins two fixed labels, the selected title item and the current hint text with
                // '&', and passes the result to startMemPageAfterLogin; the DOWN is consumed
                // before any recorder call.
                val redirectPath = "首页&狗语翻译器&${titleAdapter?.getSelectedItem()}&${getBinding().textView5.text}"
                _mActivity.startMemPageAfterLogin(redirectPath)
                return true
            }
        }

        //没有录音权限，跳转权限申请
        if (requireContext().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
            && event?.action == MotionEvent.ACTION_DOWN
        ) {
            // Checked only on ACTION_DOWN; later MOVE and UP events of the same gesture skip this
            // test and reach the recorder calls below.
            requestRecordPermission()
            return true
        }

        // Recomputed on every event, so updateRecordingUi and onRecordingFinished follow whichever
        // button was touched last.
        isPetMode = v == getBinding().ivRecordingPet

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // 改变主播放和录音部分这些图片的透明度
                v.alpha = 0.2f
                // 停止当前播放
                AudioPlayer.getInstance().stop()
                // Stops any playing clip and then calls cancelRecording; the dimmed alpha set
                // above marks the button as pressed.
                audioRecordManager.cancelRecording()
            }

            MotionEvent.ACTION_MOVE -> {
                // The !! holds because matching ACTION_MOVE in the when implies event is non-null.
                // Dragging outside the button calls resumeRecording at full alpha; moving back
                // inside calls pauseRecording and dims it again.
                if (isOutsideView(v, event!!)) {
                    // 恢复录音
                    audioRecordManager.resumeRecording()
                    v.alpha = 1.0f
                } else {
                    // 暂停录音
                    audioRecordManager.pauseRecording()
                    v.alpha = 0.2f
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 恢复主播放和录音部分这些图片的原始状态
                v.alpha = 1.0f
                // Both lift and cancel run stopRecording followed by release, the same pair that
                // onSeek uses.
                audioRecordManager.stopRecording()
                audioRecordManager.release()
            }
        }
        return true
    }

    private fun initTitleList() {
        // The order of the animalList array must match the index cases below and those in
        // addManVoice and addPetVoice.
        getBinding().rvTitle.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            titleAdapter = TitleAdapter(requireContext())
            val animalList = resources.getStringArray(R.array.animalList).toMutableList()
            titleAdapter?.setList(animalList)


            titleAdapter?.setOnItemClickListener { _, _, position ->
                animalIndex = position
                titleAdapter?.setSelectedPosition(animalIndex)
                // Positions 0 to 7 each set a matching hint; any other position still updates
                // animalIndex but leaves the hint unchanged.
                when (animalIndex) {
                    0 -> getBinding().textView5.setText(R.string.record_dog)
                    1 -> getBinding().textView5.setText(R.string.record_cat)
                    2 -> getBinding().textView5.setText(R.string.record_hamster)
                    3 -> getBinding().textView5.setText(R.string.record_pig)
                    4 -> getBinding().textView5.setText(R.string.record_chicken)
                    5 -> getBinding().textView5.setText(R.string.record_bird)
                    6 -> getBinding().textView5.setText(R.string.record_cricket)
                    7 -> getBinding().textView5.setText(R.string.record_duck)
                }
            }
            adapter = titleAdapter

        }
    }

    /**
     * Loads asynchronously; whatever the listener delivers, including null, replaces config.
     */
    private fun requestConfig() {
        PetConfigStore.ConfigLoader.loadConfig(_mActivity, object : PetConfigStore.ConfigListener {
            override fun onConfigLoaded(body: ConfigBean?) {
                config = body
            }
        })
    }

    // 初始化UI组件
    private fun initViews() {
        // Without the permission, two of the tip views become tap targets that request it; with
        // it, all four tip views are hidden at once.
        if (requireContext().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            val onClickListener = View.OnClickListener {
                //点击授权
                requestRecordPermission()
            }
            getBinding().tvOpenPer1.setOnClickListener(onClickListener)
            getBinding().tvOpenPer2.setOnClickListener(onClickListener)
        } else {
            getBinding().tvOpenPer1.visibility = View.GONE
            getBinding().tvOpenPer2.visibility = View.GONE
            getBinding().tvOpenPer11.visibility = View.GONE
            getBinding().tvOpenPer22.visibility = View.GONE
        }

        // 设置录音按钮的触摸监听器
        getBinding().ivRecordingPet.setOnTouchListener(this)
        // Both buttons route to onTouch, which tells them apart by comparing the view with
        // ivRecordingPet.
        getBinding().ivRecordingMan.setOnTouchListener(this)

        getBinding().textView3.text = getAppName(requireContext())

        getBinding().ivHint.setOnClickListener {
            showGradeDialog()
        }

        // 设置应用首页列表的适配器
        manToPetAdapter = ManToPetAdapter { view, path ->
            playAudio(view, path)
        }

        // Both lists share playAudio, so starting a clip in either list cancels the other list's
        // pending timeout and animation.
        getBinding().rvMan.adapter = manToPetAdapter
        getBinding().rvMan.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        petToManAdapter = PetToManAdapter { view, path ->
            playAudio(view, path)
        }
        getBinding().rvPet.adapter = petToManAdapter
        getBinding().rvPet.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        // 设置音频录音监听器
        audioRecordManager.setListener(object : PlaybackListener {
            override fun onPlayStart() {
            }

            // Receives the recorded file's Uri. A peak volume below 40 rejects it with a toast:
            // readings of 12, 35 and 38 leave maxVolume at 38, so nothing is appended. Pet
            // recordings are appended at once; person recordings go to AudioFileRecognizer and are
            // appended only if PathCheckCallback gets non-blank text.
            override fun onPlayProgress(audioPath: Uri, progress: Int) {
                if (maxVolume < 40) {
                    ToastUtils.showShort(R.string.record_small)
                    return
                }

                if (isPetMode) {
                    // 宠物模式直接成功，无需识别
                    onRecordingFinished(audioPath)
                    updateRecordingUi(isRecording = false)
                } else {
                    // 人说话模式需要语音识别
                    // 识别文件
                    val audioFileRecognizer = AudioFileRecognizer()
                    // If the Uri has no path, recognition is skipped and nothing is appended.
                    audioPath.path?.let {
                        audioFileRecognizer.recognizeFile(it, PathCheckCallback(this@TranslationPage, audioPath))
                    }
                }
            }

            // Resets the peak so each recording is judged only on its own readings, then switches
            // the active panel into its recording view.
            override fun onPlayPause() {
                maxVolume = 0
                LogUtils.d("zqw 识别开始 ")
                updateRecordingUi(isRecording = true)
            }

            // Shows the cancel toast and restores the list view.
            override fun onPlayResume() {
                ToastUtils.showShort(R.string.record_cancel)
                updateRecordingUi(isRecording = false)
            }

            override fun onPlayStop() {
                updateRecordingUi(isRecording = false)
            }

            override fun onPlayComplete() {
            }

            // Shows the too-short toast and restores the list view.
            override fun onPlayError() {
                ToastUtils.showShort(R.string.record_short)
                updateRecordingUi(isRecording = false)
            }

            // Shows the timeout toast, stops and releases the recorder, and restores the list
            // view.
            override fun onSeek(position: Int) {
                ToastUtils.showShort(R.string.record_timeout)
                audioRecordManager.stopRecording()
                audioRecordManager.release()
                updateRecordingUi(isRecording = false)
            }

            // Keeps the running peak that onPlayProgress compares with 40; only positive readings
            // count toward recordCount and recordDuration.
            override fun onBuffering(volume: Int) {
                if (volume > maxVolume) maxVolume = volume
                if (volume > 0) {
                    recordDuration += volume
                    recordCount++
                }

                Log.e("test_hlm", "----onAudioDBChanged:$volume")
            }
        })

    }

    /**
     * Plays a list item's clip behind a loading indicator and ends at whichever comes first, a
     * player callback or the timeout.
     */
    private fun playAudio(view: View, path: String) {

        // Clears the previous row's animation before tracking the new view.
        currentView?.clearAnimation()
        currentView = view
        //任何播放都加入loading
        showProgress()

        // 取消之前的超时监听
        timeoutJob?.cancel()
        // 开启新的超时监听
        timeoutJob = lifecycleScope.launch {
            // The earlier job was cancelled just above, so only the newest playback's timer can
            // fire; after 15000 ms it stops the player, hides the progress and clears this view's
            // animation.
            delay(timeoutMillis)
            // 超时后停止动画
            AudioPlayer.getInstance().stop()
            dismissProgress()
            view.clearAnimation() //清除
            ToastUtils.showShort(R.string.play_timeout)
            Log.e("zqw", "-------播放超时--------")
        }

        // Every callback cancels the timeout and hides the progress; onRecordCancel then starts
        // the pulsing animation, while the other three clear it.
        AudioPlayer.getInstance().play(activity, path, object : RecordCallback {
            override fun onRecordSuccess(uri: Uri, path: String) {
                Log.e("zqw", "-------onComplete:${animation?.hashCode()}--------")
                timeoutJob?.cancel()
                dismissProgress()
                view.clearAnimation()
            }

            override fun onRecordFailure(uri: Uri, path: String) {
                Log.e("zqw", "-------onStop:${animation?.hashCode()}--------")
                timeoutJob?.cancel()
                dismissProgress()
                view.clearAnimation()
            }

            override fun onRecordCancel(uri: Uri, path: String) {
                timeoutJob?.cancel()
                dismissProgress()
                animation?.cancel()
                // A fresh animation that fades between 1.0 and 0.2 over 1000 ms and reverses
                // without end replaces the cancelled one; it runs until another callback, the
                // timeout or the next playAudio clears the view.
                animation = AlphaAnimation(1.0f, 0.2f)
                Log.e("zqw", "-------onStart:${animation?.hashCode()}--------")
                animation?.duration = 1000
                animation?.repeatCount = Animation.INFINITE  // Repeat animation infinitely
                animation?.repeatMode = Animation.REVERSE
                animation?.fillAfter = true
                view.startAnimation(animation)
            }

            override fun onRecordStart() {
                Log.e("zqw", "-------onError:${animation?.hashCode()}--------")
                timeoutJob?.cancel()
                dismissProgress()
                view.clearAnimation()
            }
        })
    }

    /**
     * Resolves the label resource from this package's application info; any exception, including a
     * label resource that cannot be resolved, returns R.string.app_name instead.
     */
    fun getAppName(context: Context): String {
        return try {
            val packageManager: PackageManager = context.packageManager
            val packageInfo: PackageInfo = packageManager.getPackageInfo(context.packageName, 0)
            val applicationInfo: ApplicationInfo = packageInfo.applicationInfo!!
            val labelRes: Int = applicationInfo.labelRes
            context.resources.getString(labelRes)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            context.resources.getString(R.string.app_name)
        }
    }

    /**
     * Throws NullPointerException when called before onCreateView or after onDestroyView.
     */
    private fun getBinding(): TranslationPageBinding {
        return binding!!
    }

    // 检查触摸点是否在某个 View 外部
    private fun isOutsideView(view: View, event: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Tests the left, right and top edges, the top with 40 pixels of slack. For example, a
        // button at screen position (100, 500) and 200 wide counts as outside for rawX 99 or 301,
        // or for rawY 459, but not for rawY 2000.
        return event.rawX < location[0] || event.rawX > location[0] + view.width || event.rawY < location[1] - 40
    }

    private fun addManVoice(audioPath: Uri) {
        // With no config yet, the recording is dropped and a reload is requested, so a later
        // recording can succeed.
        val localConfig = config
        if (localConfig == null) {
            requestConfig()
            return
        }

        // The person side keeps the new recording, and the animal side gets a clip path from
        // PetVoicePaths for the selected animal. An index outside 0 to 7 leaves the animal name
        // and path unset.
        val voiceBean = VoiceBean(
            VoiceBean.ManVoice().apply {
                path = audioPath.path
                name = getString(R.string.man_speak)
            },
            VoiceBean.AnimalVoice().apply {
                when (animalIndex) {
                    0 -> {
                        name = getString(R.string.dog_speak)
                        path = PetVoicePaths.dogPath(localConfig)
                    }

                    1 -> {
                        name = getString(R.string.cat_speak)
                        path = PetVoicePaths.catPath(localConfig)
                    }

                    2 -> {
                        name = getString(R.string.hamster_speak)
                        path = PetVoicePaths.hamsterPath(localConfig)
                    }

                    3 -> {
                        name = getString(R.string.pig_speak)
                        path = PetVoicePaths.pigPath(localConfig)
                    }

                    4 -> {
                        name = getString(R.string.chicken_speak)
                        path = PetVoicePaths.chickenPath(localConfig)
                    }

                    5 -> {
                        name = getString(R.string.bird_speak)
                        path = PetVoicePaths.birdPath(localConfig)
                    }

                    6 -> {
                        name = getString(R.string.cricket_speak)
                        path = PetVoicePaths.cricketPath(localConfig)
                    }

                    7 -> {
                        name = getString(R.string.duck_speak)
                        path = PetVoicePaths.duckPath(localConfig)
                    }
                }
            }
        )
        // Scrolls to the new last row so the latest entry is visible.
        manToPetAdapter.addData(voiceBean)
        getBinding().rvMan.scrollToPosition(manToPetAdapter.data.size - 1)
    }

    private fun addPetVoice(audioPath: Uri) {
        val localConfig = config
        if (localConfig == null) {
            requestConfig()
            return
        }

        // Unlike addManVoice, the person side carries text from PetVoicePaths.manText and no path,
        // and every animal case stores the new recording, differing only in name.
        val voiceBean = VoiceBean(
            VoiceBean.ManVoice().apply {
                name = getString(R.string.man_speak)
                text = PetVoicePaths.manText(localConfig)
            },
            VoiceBean.AnimalVoice().apply {
                when (animalIndex) {
                    0 -> {
                        name = getString(R.string.dog_speak)
                        path = audioPath.path
                    }

                    1 -> {
                        name = getString(R.string.cat_speak)
                        path = audioPath.path
                    }

                    2 -> {
                        name = getString(R.string.hamster_speak)
                        path = audioPath.path
                    }

                    3 -> {
                        name = getString(R.string.pig_speak)
                        path = audioPath.path
                    }

                    4 -> {
                        name = getString(R.string.chicken_speak)
                        path = audioPath.path
                    }

                    5 -> {
                        name = getString(R.string.bird_speak)
                        path = audioPath.path
                    }

                    6 -> {
                        name = getString(R.string.cricket_speak)
                        path = audioPath.path
                    }

                    7 -> {
                        name = getString(R.string.duck_speak)
                        path = audioPath.path
                    }
                }
            }
        )
        petToManAdapter.addData(voiceBean)
        getBinding().rvPet.scrollToPosition(petToManAdapter.data.size - 1)

    }

    /**
     * Hides all four permission tip views once access is granted.
     */
    private fun hidePermissionTips() {
        getBinding().tvOpenPer1.visibility = View.GONE
        getBinding().tvOpenPer2.visibility = View.GONE
        getBinding().tvOpenPer11.visibility = View.GONE
        getBinding().tvOpenPer22.visibility = View.GONE
    }

    /**
     * 切换录音状态时更新UI: 录音时显示录音提示，隐藏列表
     */
    fun updateRecordingUi(isRecording: Boolean) {
        // Uses the mode of the last touched button, so only that button's panel switches between
        // the recording hint and the list.
        if (isPetMode) {
            getBinding().tvRecordingPet.visibility = if (isRecording) View.VISIBLE else View.GONE
            getBinding().rvPet.visibility = if (isRecording) View.GONE else View.VISIBLE
            getBinding().ivRecording2.visibility = if (isRecording) View.VISIBLE else View.GONE
        } else {
            getBinding().tvRecordingMan.visibility = if (isRecording) View.VISIBLE else View.GONE
            getBinding().rvMan.visibility = if (isRecording) View.GONE else View.VISIBLE
            getBinding().ivRecording1.visibility = if (isRecording) View.VISIBLE else View.GONE
        }
    }

    /**
     * 请求录音权限
     */
    private fun requestRecordPermission() {
        // Google channel builds use the launcher registered in onCreateView, and other builds go
        // through PermissionRequester; both hide the tips only on a grant.
        if (ChannelUtils.isGoogleChannel()) {
            permissionLauncher?.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            PermissionRequester.requestPermissionsOnFragment(this@TranslationPage, true, arrayOf(Manifest.permission.RECORD_AUDIO)) { permission ->
                if (permission) {
                    hidePermissionTips()
                }
            }
        }
    }

    private fun showGradeDialog() {
        // The dialog cannot be cancelled, so only tv_good closes it; findViewById with !! throws
        // if the layout lacks that view.
        val gradeBinding = Dialog(requireContext(), R.style.transparentFrameWindowStyle)
        gradeBinding.setContentView(R.layout.grade_view2) //自定义对话框布局
        // 设置该对话框为模态对话框
        gradeBinding.setCancelable(false)

        val tvGood = gradeBinding.findViewById<AppCompatTextView>(R.id.tv_good)!!
        tvGood.setOnClickListener {
            gradeBinding.dismiss()
        }
        gradeBinding.show()
    }

    /**
     * 成功录音后：追加对应的语音记录
     */
    fun onRecordingFinished(audioPath: Uri) {
        // Called from the listener for pet recordings and from PathCheckCallback for person
        // recordings.
        if (isPetMode) {
            addPetVoice(audioPath)
        } else {
            addManVoice(audioPath)
        }

        // Only VipGate's first block decrements the free count, the same branch in which onTouch
        // enforces it; the second block does nothing.
        VipGate.runIfVip(_mActivity, {
            //免费使用次数减一
            LocalStore.decrementFreeCount()
        }) {
        }
    }

    /**
     * 人转宠适配器
     */
    class ManToPetAdapter(val callback: (View, String) -> Unit) : BaseQuickAdapter<VoiceBean, BaseViewHolder>(R.layout.item_translation_man) {

        /**
         * Binds each row's two buttons: one plays the person's recording and the other plays the
         * animal clip chosen when the row was created.
         */
        override fun convert(holder: BaseViewHolder, item: VoiceBean) {

            val ivManSay = holder.getView<ImageView>(R.id.iv_man_say)
            val ivTranslate = holder.getView<ImageView>(R.id.iv_translate)
            holder.setText(R.id.tv_translate, item.animalVoice.name)

            ivManSay.setOnClickListener {
                callback.invoke(it, item.manVoice.path)
            }
            ivTranslate.setOnClickListener {
                callback.invoke(it, item.animalVoice.path)
            }

        }
    }

    /**
     * 宠转人适配器
     */
    class PetToManAdapter(private val callback: (View, String) -> Unit) : BaseQuickAdapter<VoiceBean, BaseViewHolder>(R.layout.item_translation_pet) {

        /**
         * Shows the config text for the person side and binds one button that plays the pet
         * recording.
         */
        override fun convert(holder: BaseViewHolder, item: VoiceBean) {
            val ivPetSay = holder.getView<ImageView>(R.id.iv_pet_say)
            val tvTranslateContext = holder.getView<TextView>(R.id.tv_translate_context)

            // 设置人说文本
            tvTranslateContext.text = item.manVoice.text
            holder.setText(R.id.tv_pet_say, item.animalVoice.name)

            ivPetSay.setOnClickListener {
                callback.invoke(it, item.animalVoice.path)
            }
        }
    }
}
