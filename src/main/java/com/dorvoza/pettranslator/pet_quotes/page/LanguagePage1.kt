/*
 * Shows the dog and cat sound clips as two swipeable pages in a ViewPager2 and plays a clip when
 * it is tapped. Config is loaded lazily through AppConfigManager, and each animal's entries become
 * a list of SpeechItem. VP2Adapter holds one list per page and gives each page a two-column
 * LanguageAdapter grid. Tab clicks and page swipes both go through selectTab, so the header and
 * pager stay in step. A tap checks the network, then the isGoogle flag or the VipGate and
 * free-count rules, and then calls playVoice, which shows progress and drives the blink animation.
 */
package com.dorvoza.pettranslator.pet_quotes.page

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import audio.AudioPlayer
import app.audio.player.RecordCallback
import com.ralbenex.accountservices.logic.startMemPageAfterLogin
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvoza.pettranslator.common.base.BaseFragment
import com.dorvoza.pettranslator.common.bean.ConfigBean
import com.dorvoza.pettranslator.pet_quotes.R
import com.dorvoza.pettranslator.pet_quotes.databinding.LanguagePage1Binding
import config.AppConfigManager
import config.ConfigStore
import imaging.VipGate
import java.util.Locale
import net.fenvatia.Urls

class LanguagePage1 : BaseFragment() {

  /**
   * Set in onCreateView and nulled in onDestroyView, so it is only valid while the view exists.
   */
  private var _binding: LanguagePage1Binding? = null
  /**
   * Any access outside that window hits the !! and throws NullPointerException.
   */
  private val binding get() = _binding!!

  /**
   * When true, taps play audio directly, skipping the VipGate and free-count checks.
   */
  private var isGoogle = false

  /**
   * Dog items for page 0 and cat items for page 1, rebuilt from scratch on each populateLists
   * call.
   */
  private var dataList0: ArrayList<SpeechItem> = arrayListOf()
  private var dataList1: ArrayList<SpeechItem> = arrayListOf()
  /**
   * Assigned only in populateLists, so it stays uninitialized until config data arrives.
   */
  private lateinit var adapter: VP2Adapter
  /**
   * The view blinking after an onRecordCancel callback, kept so the next playback callback can
   * stop that blink.
   */
  private var currentAnimatingView: View? = null

  companion object {
    const val ARG_IS_GOOGLE = "arg_is_google"
    /**
     * Passes the flag through the arguments Bundle, where onCreate reads it back.
     */
    fun newInstance(isGoogle: Boolean): LanguagePage1 {
      return LanguagePage1().apply {
        arguments = Bundle().apply {
          putBoolean(ARG_IS_GOOGLE, isGoogle)
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A missing Bundle or key both give false.
    isGoogle = arguments?.getBoolean(ARG_IS_GOOGLE, false) ?: false
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = LanguagePage1Binding.inflate(inflater, container, false)

    // Tab listeners are wired as soon as the view exists, while the data waits for onLazyInitView.
    initButtons()
    return binding.root
  }

  override fun onLazyInitView(savedInstanceState: Bundle?) {
    super.onLazyInitView(savedInstanceState)
    initData()
  }

  override fun onBackPressedSupport(): Boolean {
    requireActivity().onBackPressedDispatcher.onBackPressed()
    return true
  }

  private fun initButtons() {
    binding.tvDogLanguage.setOnClickListener { selectTab(0) }
    binding.tvCatLanguage.setOnClickListener { selectTab(1) }
  }

  private fun selectTab(index: Int) {
    when (index) {
      0 -> {
        binding.tvCatLanguageText.setBackgroundColor(resources.getColor(R.color.white, null))
        binding.tvCatLanguageText.setTextColor(resources.getColor(R.color.text_33, null))

        binding.tvDogLanguageText.setBackgroundColor(resources.getColor(R.color.blue_new, null))
        binding.tvDogLanguageText.setTextColor(resources.getColor(R.color.white, null))

        binding.view.setBackgroundColor(resources.getColor(R.color.blue_new))
        binding.tvSubhead.setText(R.string.dog_language2)
        binding.vp2Main.setCurrentItem(0)
      }

      else -> {
        binding.tvCatLanguageText.setBackgroundColor(resources.getColor(R.color.red, null))
        binding.tvCatLanguageText.setTextColor(resources.getColor(R.color.white, null))

        binding.tvDogLanguageText.setBackgroundColor(resources.getColor(R.color.white, null))
        binding.tvDogLanguageText.setTextColor(resources.getColor(R.color.text_33, null))

        binding.view.setBackgroundColor(resources.getColor(R.color.red))
        binding.tvSubhead.setText(R.string.cat_language2)
        binding.vp2Main.setCurrentItem(1)
      }
    }
  }

  private fun initData() {
    // 从配置中获取数据
    val activity = requireActivity()
    AppConfigManager.loadConfig(activity, object : AppConfigManager.ConfigDataListener {
      override fun onConfigLoaded(data: ConfigBean?) {
        // A null config is ignored, which leaves the pager with no adapter and no pages.
        data?.let { populateLists(it) }
      }
    })
  }

  /**
   * Builds both lists, creates the adapter and registers the page callback, in that order.
   */
  private fun populateLists(data: ConfigBean) {
    dataList0 = arrayListOf()
    dataList1 = arrayListOf()

    val audio = data.data.audio
    val cats = audio.cats
    val dogs = audio.dogs

    dogs.forEach { dog ->
      val bean = SpeechItem()
      // The Chinese description is chosen whenever the device language is Chinese; otherwise
      // desc_en is used.
      bean.text = if (isChineseLocale()) dog.desc else dog.desc_en
      // The audio URL is the dog base URL followed directly by the file name.
      bean.voice = Urls.DOG_AUDIO_URL + dog.filename
      dataList0.add(bean)
    }

    cats.forEach { cat ->
      val bean = SpeechItem()
      bean.text = if (isChineseLocale()) cat.desc else cat.desc_en
      bean.voice = Urls.CAT_AUDIO_URL + cat.filename
      dataList1.add(bean)
    }

    adapter = VP2Adapter(requireContext(), { voice, view -> onItemClick(voice, view) })
    // Each addData call adds one outer item, so the pager has exactly two pages: index 0 for dogs
    // and index 1 for cats.
    adapter.addData(dataList0)
    adapter.addData(dataList1)
    binding.vp2Main.adapter = adapter
    // Swipes call selectTab, which calls setCurrentItem with the page already shown, so header
    // colours follow the swipe.
    binding.vp2Main.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
      override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        selectTab(position)
      }
    })
  }

  /**
   * Runs for every grid tap with that item's URL and the tapped item view.
   */
  private fun onItemClick(voice: String, view: View) {
    if (NetworkUtils.isConnected()) {
      if (isGoogle) {
        playVoice(view, voice)
      } else {
        VipGate.runIfVip(requireActivity(), {
          // 非会员的逻辑
          val currVoiceCount: Int
          // The current pager page decides which free counter is read and decremented.
          if (binding.vp2Main.currentItem == 0) {
            currVoiceCount = ConfigStore.getFreeDogVoiceCount()
            ConfigStore.decrementFreeDogVoiceCount()
          } else {
            currVoiceCount = ConfigStore.getFreeCatVoiceCount()
            ConfigStore.decrementFreeCatVoiceCount()
          }
          // The count is read before the decrement, so a stored count of 1 still plays and a count
          // of 0 opens the membership page instead.
          if (currVoiceCount > 0) {
            // 可以播放
            playVoice(view, voice)
          } else {
            // 跳转到充值页
            requireActivity().startMemPageAfterLogin(
              if (binding.vp2Main.currentItem == 0) "狗狗语录&下方按钮" else "猫猫语录&下方按钮"
            )
          }
        }) {
          // 会员的逻辑
          playVoice(view, voice)
        }
      }
    } else {
      // Without a connection nothing is played and no counter is touched.
      Toast.makeText(requireActivity(), "网络未连接", Toast.LENGTH_SHORT).show()
    }
  }

  private fun isChineseLocale(): Boolean {
    // Only the language code is compared, so any zh locale, Simplified or Traditional, counts as
    // Chinese.
    return Locale.getDefault().language == Locale.SIMPLIFIED_CHINESE.language
  }

  /**
   * Outer pager adapter: each item is a whole list that becomes one page with its own grid.
   */
  class VP2Adapter(
    context: Context,
    private val callBack: (String, View) -> Unit
  ) :
    BaseQuickAdapter<ArrayList<SpeechItem>, BaseViewHolder>(R.layout.item_recyclerview) {

    override fun convert(holder: BaseViewHolder, item: ArrayList<SpeechItem>) {
      val recyclerView: RecyclerView = holder.getView(R.id.rv_main)
      // Each page shows its clips in a vertical grid with two columns.
      recyclerView.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
      // Position 0 is the dog page, and any other position is styled as cats.
      val adapter = LanguageAdapter(context, holder.layoutPosition == 0, callBack)
      adapter.setList(item)
      recyclerView.adapter = adapter
    }

  }

  class LanguageAdapter(
    context: Context,
    private val isDogMode: Boolean = true,
    private val callBack: (String, View) -> Unit
  ) :
    BaseQuickAdapter<SpeechItem, BaseViewHolder>(R.layout.item_language) {


    override fun convert(holder: BaseViewHolder, item: SpeechItem) {
      val textView: TextView = holder.getView(R.id.tv_text)
      // Labels of seven or more characters drop to the 10sp size; a six-character label keeps the
      // layout's size.
      if (item.text.length >= 7) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_size_10sp))
      }
      textView.text = item.text
      // Cat items get the red background and cat icon, while dog items keep the layout defaults.
      if (!isDogMode) {
        textView.setBackgroundResource(R.drawable.shape_red_r31)
        holder.setImageResource(R.id.iv_logo, R.drawable.ic_language_cat)
      }
      holder.itemView.setOnClickListener {
        dispatchClick(item, it)
      }
    }

    private fun dispatchClick(data: SpeechItem, it: android.view.View?) {
      // Sends the item's voice URL and the clicked view back through the fragment's onItemClick.
      callBack.invoke(data.voice, it!!)
    }
  }

  /**
   * One clip: the label shown in the grid and the full URL passed to AudioPlayer.
   */
  data class SpeechItem(var text: String = "", var voice: String = "") {

    override fun toString(): String {
      return "AnimalBean1(text=$text, voice=$voice)"
    }
  }

  /**
   * 播放语音
   */
  private fun playVoice(clickedView: View, url: String) {
    // The progress indicator shown here is dismissed by whichever of the four callbacks runs.
    showProgress()
    AudioPlayer.getInstance().play(context, url, object : RecordCallback {
      // Start, success and failure all clear any previous blink and reset the tracked view.
      override fun onRecordStart() {
        // 还原之前的动画图标
        currentAnimatingView?.clearAnimation()
        currentAnimatingView = null
        clickedView.clearAnimation()
        dismissProgress()
      }

      override fun onRecordSuccess(audioUri: Uri, path: String) {
        // 还原之前的动画图标
        currentAnimatingView?.clearAnimation()
        currentAnimatingView = null
        clickedView.clearAnimation()
        dismissProgress()
      }

      override fun onRecordFailure(audioUri: Uri, path: String) {
        // 还原之前的动画图标
        currentAnimatingView?.clearAnimation()
        currentAnimatingView = null
        clickedView.clearAnimation()
        dismissProgress()
      }

      override fun onRecordCancel(audioUri: Uri, path: String) {
        // 还原之前的动画图标
        currentAnimatingView?.clearAnimation()
        // Only cancel starts a blink, recording the clicked view so a later callback or
        // onDestroyView can stop it.
        currentAnimatingView = clickedView
        // 设置当前点击的view的动画图标
        startBlink(clickedView)
        dismissProgress()
      }
    })
  }
  /**
   * Does nothing unless the view is currently visible.
   */
  private fun startBlink(view: View) {
    if (view.visibility != View.VISIBLE) {
      return
    }
    // Alpha fades from 1.0 to 0.2 over 1000 ms and then reverses without end, so one full
    // dim-and-brighten cycle takes 2 seconds.
    val blinkAnimation: Animation = AlphaAnimation(1.0f, 0.2f)
    blinkAnimation.duration = 1000
    blinkAnimation.repeatCount = Animation.INFINITE
    blinkAnimation.repeatMode = Animation.REVERSE
    blinkAnimation.fillAfter = true
    view.clearAnimation()
    view.startAnimation(blinkAnimation)
  }

  override fun onDestroyView() {
    // The blink is stopped and the binding released before super, so no animation outlives the
    // view.
    currentAnimatingView?.clearAnimation()
    currentAnimatingView = null
    _binding = null
    super.onDestroyView()
  }

}
