/*
 * Backs a grid RecyclerView that lists game menu items, where code 0 items are header rows and all
 * other codes are clickable game tiles. getItemViewType maps codes to view types, and the span
 * lookup installed in onAttachedToRecyclerView stretches headers across the full row. Tiles with
 * code 4 show or hide a red dot from their enabled flag, which onRedDotStatusChange overwrites
 * from a RedDotEvent before redrawing. A tile click hands its bound item to the listener.
 */
package com.zennorix.huijiao.hotline.videoroom.game.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.videoroom.game.entity.GameMenuItem;
import com.zennorix.huijiao.hotline.videoroom.game.message.RedDotEvent;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

public class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GameMenuItem> games;
    private OnGameClickListener listener;

    public GameAdapter(Context context,List<GameMenuItem> games,OnGameClickListener listener) {
        this.context = context;
        this.games = games;
        this.listener = listener;
    }

    /**
     * Replaces the list reference itself and redraws every row.
     */
    public void setData(List<GameMenuItem> gamesSettings) {
        this.games = gamesSettings;
        notifyDataSetChanged();
    }

    // 视图类型: 0 标题, 1 游戏
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type returns null; getItemViewType yields only 0 or 1 for a non-null
        // list, and a null list has no items.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_room_more_head, parent, false);
            return new HeadHolder(view);
        }else if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_room_game,parent,false);
            return new GameViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final GameMenuItem item = games.get(position);
        if (holder instanceof GameViewHolder) {
            ((GameViewHolder) holder).background.setTag(item);
            // A nonzero iconRes is used as a local drawable, and otherwise subLabel is passed to
            // the image loader.
            if (item.iconRes != 0) {
                ((GameViewHolder) holder).background.setBackgroundResource(item.iconRes);
            } else {
                ImageLoader2.loadWithDrawableTarget(context, item.subLabel, new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                        // The image is applied only if the holder still shows this item, since a
                        // recycled holder would otherwise get another item's image.
                        if (resource != null && ((GameViewHolder) holder).background.getTag() == item) {
                            ((GameViewHolder) holder).background.setBackground(resource);
                        }
                    }

                });
            }
            ((GameViewHolder) holder).nameView.setText(item.label);
            ((GameViewHolder) holder).gameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogUtil.d("GameAdapter", "onClick");
                    if (listener != null) {
                        listener.onClick(item);
                    }
                }
            });

            ((GameViewHolder) holder).redDotView.setVisibility(View.GONE);

            // The dot was reset above because holders are recycled; only code 4 items can show it,
            // and it is visible when enabled is false.
            if(item.code == 4){
                AppLogUtil.d("red_dot_test", "status:" + item.enabled);
                if (!item.enabled) {
                    ((GameViewHolder) holder).redDotView.setVisibility(View.VISIBLE);
                } else {
                    ((GameViewHolder) holder).redDotView.setVisibility(View.GONE);
                }
            }

        }else if(holder instanceof HeadHolder) {
            ((HeadHolder) holder).nameView.setText(item.label);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // Headers take the full span: with a span count of 4, a header fills a row while
                // each tile takes one column.
                @Override
                public int getSpanSize(int position) {
                    // 标题占满一行
                    return getItemViewType(position) == 0 ?gridManager.getSpanCount():1;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Code 0 gives type 0 (header) and every other code gives type 1 (tile).
        if (games != null) {
            int code = games.get(position).code;
            if (code == 0) {
                return 0;
            }else {
                return 1;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return games == null?0:games.size();
    }

    public void onRedDotStatusChange(RedDotEvent event) {
        // Copies the event flag into enabled of every code 4 item and redraws; a null or empty
        // list does nothing.
        if (games == null || games.size() <= 0 ) {
            return;
        }
        for (GameMenuItem gameMenuItem : games) {
            if (gameMenuItem.code == 4) {
                gameMenuItem.enabled = event.redDotVisible;
                notifyDataSetChanged();
            }
        }
    }

    public static class HeadHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public HeadHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.more_head_name);
        }
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {

        TextView background;
        TextView nameView;
        View gameView;
        View redDotView;

        public GameViewHolder(View view) {
            super(view);
            background = (TextView) view.findViewById(R.id.game_bg);
            nameView = (TextView) view.findViewById(R.id.game_name);
            gameView = view.findViewById(R.id.game_view);
            redDotView = view.findViewById(R.id.view_red_dot);
        }
    }


    /**
     * Receives the bound item of the tapped tile.
     */
    public interface OnGameClickListener {
        void onClick(GameMenuItem item);
    }
}
