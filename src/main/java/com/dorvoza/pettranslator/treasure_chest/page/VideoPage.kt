/*
 * Shows animal videos in a three-column grid and opens ShowAnimalActivity for the tapped item.
 * onCreateView creates the view and layout manager. The adapter arrives later, in onLazyInitView,
 * once PetConfigStore delivers a config. openAnimal reads the tapped item's fields back from that
 * adapter by grid position.
 */
package com.dorvoza.pettranslator.treasure_chest.page

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pet.translator.core.PetConfigStore
import com.dorvoza.pettranslator.common.base.BaseFragment
import com.dorvoza.pettranslator.common.bean.ConfigBean
import com.dorvoza.pettranslator.treasure_chest.activity.ShowAnimalActivity
import com.dorvoza.pettranslator.treasure_chest.adapter.VideoAdapter
import com.dorvoza.pettranslator.treasure_chest.databinding.SoundPageBinding

class VideoPage : BaseFragment() {

    private var _binding: SoundPageBinding? = null
    /**
     * Valid only while the view exists; reading it after onDestroyView throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Stays null until a config has been loaded.
     */
    private var adapter: VideoAdapter? = null

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadAnimals()
    }

        override fun onBackPressedSupport(): Boolean {
            // When a child fragment is on top, it receives the back press, and the event counts as
            // handled whatever the child returns.
            if (topChildFragment != null) {
                topChildFragment?.onBackPressedSupport()
                return true
            }
            return super.onBackPressedSupport()
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = SoundPageBinding.inflate(inflater, container, false)
        binding.rvSound.layoutManager =
            GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false)
        return binding.root
    }


    private fun openAnimal(position: Int) {
        val intent = Intent(requireContext(), ShowAnimalActivity::class.java)
        // Every extra is looked up at the same position, so the grid index must match the
        // adapter's data order.
        intent.putExtra("name", adapter?.getDescription(position))
        intent.putExtra("fileName", adapter?.getFilename(position))
        intent.putExtra("resourceID", adapter?.getImageResId(position))
        intent.putExtra("position", position)
        startActivity(intent)
    }

    private fun loadAnimals() {
        PetConfigStore.loadConfig(
            requireActivity(),
            object : PetConfigStore.ConfigListener {
                override fun onConfigLoaded(configBean: ConfigBean?) {
                    // A null config leaves the grid without an adapter, so nothing is shown.
                    configBean ?: return
                    adapter = VideoAdapter(configBean.data.SoundVideo.animalVideo)
                    // Each tap passes the item's position to openAnimal.
                    adapter?.setListener {
                        openAnimal(it)
                    }
                    binding.rvSound.adapter = adapter
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
