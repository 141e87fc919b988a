/*
 * Lists AudioEffectConfig entries as rows showing each reverb name, and highlights the row whose
 * position equals selectedIndex. The starting selection comes from UserConfig2.getSoundEffect()
 * when the adapter is built. A row tap first reports the config and its position to the listener,
 * then moves the highlight and rebinds every row.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.videoroom.karaoke.AudioEffectConfig;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.List;

public class SoundEffectSetAdapter extends RecyclerView.Adapter<SoundEffectSetAdapter.EffectModelHolder> {

    private OnModelItemClickListener listener;
    private List<AudioEffectConfig> configs;
    /**
     * Read once at construction and compared with adapter positions; a value outside 0..size-1
     * highlights no row.
     */
    private int selectedIndex = UserConfig2.getSoundEffect();
    public class EffectModelHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private LinearLayout itemLayout;

        public EffectModelHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_effectmode_name);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_effectmode);
        }
    }

    public SoundEffectSetAdapter(OnModelItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public EffectModelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View modelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effectmodel_set, parent, false);
        EffectModelHolder holder = new EffectModelHolder(modelView);
        return holder;
    }


    @Override
    public void onBindViewHolder(EffectModelHolder holder, final int position) {
        // A null entry returns early, so a recycled holder keeps the text, highlight and click
        // listener of its previous binding.
        AudioEffectConfig config = configs != null ? configs.get(position) : null;
        if (config == null) {
            return;
        }
        // Both branches are needed because holders are recycled and may still carry an earlier
        // selected state.
        if (selectedIndex == position) {
            holder.itemLayout.setSelected(true);
        } else {
            holder.itemLayout.setSelected(false);
        }
        holder.nameView.setText(config.getmReverbName());
        final AudioEffectConfig clickedConfig = config;
        // The position is captured at bind time; setSelect's full refresh rebinds every row, so
        // captured positions are renewed.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight only moves when a listener is set, and the listener is called
                // before setSelect.
                if (listener != null) {
                    listener.onModelItemClick(clickedConfig,position);
                    setSelect(position);
                }
            }
        });
    }

    /**
     * notifyDataSetChanged rebinds all rows; e.g. moving from 2 to 5 redraws both of them and
     * every other row.
     */
    public void setSelect(int selectedIndex){
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return configs == null ? 0 : configs.size();
    }

    /**
     * Only stores the reference; rows change on the next notify call, such as the one in
     * setSelect.
     */
    public void setConfigs(List<AudioEffectConfig> configs) {
        this.configs = configs;
    }

    public interface OnModelItemClickListener{
        void onModelItemClick(AudioEffectConfig config, int position);
    }
}
