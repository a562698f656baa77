/*
 * Feeds a RecyclerView one row per VideoBean in videoList, showing the drawable at the same index
 * in imageResIds and a description picked by the device language. A tap on a row stores its index
 * in selectedPosition and passes it to the registered OnItemClickListener. The payload-aware
 * onBindViewHolder then shows cl_playing only on the row whose index equals selectedPosition.
 * clearSelection resets the index to -1 and asks for the previously selected row to be rebound so
 * its indicator is hidden.
 */
package com.dorvoza.pettranslator.treasure_chest.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvoza.pettranslator.common.bean.ConfigBean;
import com.dorvoza.pettranslator.treasure_chest.R;

import java.util.List;
import java.util.Locale;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.SoundViewHolder> {
    /**
     * -1 means no row is selected; any other value is a list index set by a tap.
     */
    public int selectedPosition = -1; // 选中的位置
    public List<ConfigBean.DataBean.SoundVideo.VideoBean> videoList;

    /**
     * Images are matched to rows by index alone, so position 3 shows d4; every bound position must
     * stay below this array's ten entries.
     */
    public int[] imageResIds = {
            R.drawable.d1,
            R.drawable.d2,
            R.drawable.d3,
            R.drawable.d4,
            R.drawable.d5,
            R.drawable.d6,
            R.drawable.d7,
            R.drawable.d8,
            R.drawable.d9,
            R.drawable.d10
    };

    public String getFilename(int position) {
        return videoList.get(position).filename;
    }

    public int getImageResId(int position) {
        // Uses the same index rule as onBindViewHolder, so the image returned here is the one
        // shown on that row.
        return imageResIds[position];
    }

    public String getDescription(int position) {
        // Only the language code is compared, so Chinese in any country gets desc, and every other
        // language falls back to desc_en.
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            return videoList.get(position).desc;
        } else {
            return videoList.get(position).desc_en;
        }
    }

    public VideoAdapter(List<ConfigBean.DataBean.SoundVideo.VideoBean> videoList) {
        this.videoList = videoList;
    }

    @NonNull
    @Override
    public SoundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToParent false applies its layout params while leaving the
        // attaching of the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound, parent, false);
        return new SoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SoundViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.imageView.setImageResource(imageResIds[position]);
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            holder.nameView.setText(videoList.get(position).desc);
        } else {
            holder.nameView.setText(videoList.get(position).desc_en);
        }

        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap neither records a selection nor reports anything.
                if (listener != null) {
                    selectedPosition = position;
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull SoundViewHolder holder, int position, @NonNull List<Object> payloads) {
        // super forwards to the two-argument onBindViewHolder, so image, text and click handler
        // are set before the indicator is toggled.
        super.onBindViewHolder(holder, position, payloads);
        // Visibility is set on every bind, so a recycled holder never keeps the indicator of a row
        // that was selected before.
        if (selectedPosition == position) {
            holder.playingLayout.setVisibility(View.VISIBLE);
        } else {
            holder.playingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public static class SoundViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public ConstraintLayout playingLayout;

        public SoundViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.sound_image);
            nameView = view.findViewById(R.id.sound_name);
            playingLayout = view.findViewById(R.id.cl_playing);
        }
    }

    public OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        // The old index is saved so that row, rather than the cleared -1, is the one notified to
        // rebind and hide its indicator.
        int previousSelected = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(previousSelected);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
