/*
 * Builds a tabbed tool screen from one list of title/fragment pairs: a horizontal strip of titles
 * sits above a ViewPager2 that shows the fragments. onCreateView must call loadPages before
 * setting up the strip and the pager, because both read the pages list. Tapping a title moves the
 * pager to that page. Swiping the pager updates the highlighted title, so both views follow one
 * shared position index.
 */
package com.dorvoza.pettranslator.treasure_chest.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.backstack.BackStackController
import com.dorvoza.pettranslator.common.base.BaseFragment
import com.dorvoza.pettranslator.treasure_chest.R
import com.dorvoza.pettranslator.treasure_chest.adapter.TitleAdapter
import com.dorvoza.pettranslator.treasure_chest.databinding.ToolPage1Binding

class ToolPage1 : BaseFragment() {

    private lateinit var titleAdapter: TitleAdapter

    private var _binding: ToolPage1Binding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * List order is tab order: entry i supplies both the title at strip position i and pager page
     * i.
     */
    private val pages = mutableListOf<PageItem>()
    /**
     * Set only by newInstanceWithNavigator as a plain field, so it is not kept in arguments and is
     * null if the system recreates the fragment.
     */
    private var navigator: BackStackController? = null

    companion object {
        const val KEY_IS_OPPO = "is_oppo"
        const val KEY_IS_GOOGLE = "is_google"
        
        const val TYPE_MEME = 0
        const val TYPE_WALLPAPER = 1
        const val TYPE_VIDEO = 2
        const val TYPE_SOUND = 3
        const val MODE_OPPO = 1
        const val MODE_GOOGLE = 2

        fun newInstance(memePageClass: String, isOppo: Boolean = false, isGoogle: Boolean = false): ToolPage1 {
            val fragment = ToolPage1()
            // The flags go into arguments rather than fields so that loadPages can still read them
            // after the fragment is recreated.
            fragment.arguments = Bundle().apply {
                putBoolean(KEY_IS_OPPO, isOppo)
                putBoolean(KEY_IS_GOOGLE, isGoogle)
            }
            return fragment
        }

        fun newInstanceWithNavigator(
            navigator: BackStackController,
            isOppo: Boolean = false,
            isGoogle: Boolean = false
        ): ToolPage1 {
            val fragment = ToolPage1()
            fragment.navigator = navigator
            fragment.arguments = Bundle().apply {
                putBoolean(KEY_IS_OPPO, isOppo)
                putBoolean(KEY_IS_GOOGLE, isGoogle)
            }
            return fragment
        }
    }

    private fun setupTitleList() {
        binding.rvTitle.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        titleAdapter = TitleAdapter(requireContext()).apply {
            // The titles are copied from pages, so the strip lists them in the same order as the
            // pager.
            setList(pages.map { it.title }.toMutableList())
            setOnItemClickListener { _, _, position ->
                onTitleSelected(position)
            }
        }
        binding.rvTitle.adapter = titleAdapter
    }

    private fun onTitleSelected(position: Int) {
        // The pager's page callback sets the same selection again after setCurrentItem, so the
        // highlight ends up correct either way.
        titleAdapter.setSelectedPosition(position)
        binding.rvTitle.scrollToPosition(position)
        binding.vp2Main.setCurrentItem(position)
    }

    private fun setupPager() {
        // The limit never drops below 3. With the four default pages it is 4, and with the three
        // OPPO pages it is 3, so every page stays alive.
        binding.vp2Main.offscreenPageLimit = pages.size.coerceAtLeast(3)
        binding.vp2Main.adapter = MyAdapter(this, pages.map { it.fragment })
        binding.vp2Main.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                titleAdapter.setSelectedPosition(position)
            }
        })
    }

    override fun onBackPressedSupport(): Boolean {
        // Passes the back press to the activity's dispatcher and reports it handled.
        requireActivity().onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = ToolPage1Binding.inflate(inflater, container, false)

        loadPages()
        setupTitleList()
        setupPager()

        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun loadPages() {
        val isOppo = arguments?.getBoolean(KEY_IS_OPPO, false) ?: false
        val isGoogle = arguments?.getBoolean(KEY_IS_GOOGLE, false) ?: false

        // Clearing first keeps a second onCreateView, such as after returning from the back stack,
        // from appending duplicate pages.
        pages.clear()

        val pageTitles = if (isOppo) {
            resources.getStringArray(R.array.toolbox_titles_oppo)
        } else {
            resources.getStringArray(R.array.toolbox_titles)
        }

        pages.add(PageItem(pageTitles[TYPE_MEME], MemePage()))
        if (!isOppo) {
            pages.add(PageItem(pageTitles[TYPE_WALLPAPER], WallpaperPage1()))
        }
        // By default the indices are meme 0, wallpaper 1, video 2 and sound 3 in toolbox_titles.
        // In OPPO mode the wallpaper page is skipped, so video reads index 1 and sound reads index
        // 2 of toolbox_titles_oppo, which therefore needs at least three entries.
        val walpage1 = if (!isOppo) TYPE_VIDEO else TYPE_WALLPAPER
        pages.add(PageItem(pageTitles[walpage1], VideoPage()))
        
        val sp = com.dorvoza.pettranslator.treasure_chest.page.SoundPage1()
        // The Google flag is copied onto the sound page before the pager attaches it.
        sp.soundPlaying = isGoogle
        val soundIndex = if (!isOppo) TYPE_SOUND else (TYPE_SOUND - 1)
        pages.add(PageItem(pageTitles[soundIndex], sp))
    }

    data class PageItem(val title: String, val fragment: Fragment)

    /**
     * createFragment hands back the instances already built in pages instead of creating a new
     * fragment for each position.
     */
    class MyAdapter(fm: Fragment, private val fragments: List<Fragment>) :
        FragmentStateAdapter(fm) {

        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment = fragments[position]
    }
}
