package com.dorvoza.pettranslator.treasure_chest.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.dorvoza.pettranslator.common.bean.ConfigBean
import com.dorvoza.pettranslator.treasure_chest.R
import com.dorvoza.pettranslator.treasure_chest.databinding.ItemSoundBinding
import java.util.Locale

/**
 * The animal sounds grid: one drawable and name per sound, with the playing mark on the row last
 * tapped until playback ends. [spanType] is the kind of list the page asks for (1: animal sounds).
 */
class SoundAdapter(
    private val sounds: List<ConfigBean.DataBean.SoundVideo.SoundBean>,
    private val spanType: Int
) : RecyclerView.Adapter<SoundAdapter.ViewHolder>() {

    /** -1: no row is playing. */
    private var playingPosition = -1
    private var listener: ((position: Int) -> Unit)? = null

    private val imageResIds = intArrayOf(
        R.drawable.d1, R.drawable.d2, R.drawable.d3, R.drawable.d4, R.drawable.d5,
        R.drawable.d6, R.drawable.d7, R.drawable.d8, R.drawable.d9, R.drawable.d10
    )

    fun setOnItemClickListener(listener: (position: Int) -> Unit) {
        this.listener = listener
    }

    /** Takes the playing mark off the row that has it. */
    fun stopPlaying() {
        val last = playingPosition
        playingPosition = -1
        if (last >= 0) notifyItemChanged(last)
    }

    /** Takes the playing mark off and tells the user the sound at [position] could not play. */
    fun showPlayError(position: Int) {
        stopPlaying()
        recyclerView?.let {
            Toast.makeText(it.context, R.string.play_timeout, Toast.LENGTH_SHORT).show()
        }
    }

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemSoundBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sound = sounds[position]
        holder.binding.soundImage.setImageResource(imageResIds[position % imageResIds.size])
        holder.binding.soundName.text =
            if (Locale.getDefault().language == Locale.CHINESE.language) sound.desc else sound.desc_en
        holder.binding.clPlaying.visibility = if (position == playingPosition) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val last = playingPosition
            playingPosition = pos
            if (last >= 0) notifyItemChanged(last)
            notifyItemChanged(pos)
            listener?.invoke(pos)
        }
    }

    override fun getItemCount(): Int = sounds.size

    class ViewHolder(val binding: ItemSoundBinding) : RecyclerView.ViewHolder(binding.root)
}
