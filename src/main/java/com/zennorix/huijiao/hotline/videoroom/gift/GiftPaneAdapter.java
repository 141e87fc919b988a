/*
 * Shows one page of gift cells in a grid and tracks which cell on that page is selected. A click
 * stores the position and the item, rebinds the page and tells the listener. The pager adapter
 * then pushes the choice back to every page through notifySelectedGiftChanged, so the clicked page
 * keeps its mark and the other pages drop theirs. In mode 1, an item whose count reaches zero is
 * removed from the page. GiftItemHolder draws one cell according to the mode, and GiftPaneDivider
 * paints grid lines inside each cell's bottom and right edges.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.CollectionUtil;

import java.util.List;

public class GiftPaneAdapter extends RecyclerView.Adapter<GiftPaneAdapter.GiftItemHolder> {
    private Context context;
    @Nullable
    private List<GiftModel.GiftItemData> gifts;
    private ItemSelectedListener itemSelectedListener;
    /**
     * Selection is held twice. The item is compared by reference when a new choice arrives, and
     * the position is what onBindViewHolder uses to draw the border. Both are reset together, to
     * null and -1.
     */
    private GiftModel.GiftItemData selectedGift;
    /**
     * Fixed at 2, so pageSize is always twice the rows argument.
     */
    private int columnCount = 2;
    private int selectedPosition = -1;
    private int pageSize;
    private boolean audioMode = false;
    private int mode = 0;

    public GiftPaneAdapter(Context context, List<GiftModel.GiftItemData> gifts, int rows, int mode) {
        this.context = context;
        this.mode = mode;

        // When addPage builds this adapter, rows is the grid column count, so this equals the
        // pager's page size of columns times two rows; for example, 4 columns give 8.
        pageSize = columnCount * rows;

        // Keeps at most pageSize items. subList is a view over the caller's list, so a later
        // remove here also changes that list.
        if (gifts.size() > pageSize) {
            this.gifts = gifts.subList(0, pageSize);
        } else {
            this.gifts = gifts;
        }
    }

    /**
     * Takes effect only for holders created after this call, because colors and drawables are
     * applied in the holder constructor; addPage calls it before the adapter is attached.
     */
    public void setAudioMode() {
        audioMode = true;
    }

    public void notifySelectedGiftChanged(GiftModel.GiftItemData data) {
        // The comparison is by reference. The page that raised the click already holds this item
        // and keeps its mark, while every other page clears its selection.
        if (data != selectedGift) {
            selectedPosition = -1;
            selectedGift = null;
        }
        // mode 1: package pane, used-up items are removed
        if (data != null && 0 == data.count
                && mode == 1) {
            if (!CollectionUtil.empty(gifts)) {
                gifts.remove(data);
            }
            selectedPosition = -1;
            selectedGift = null;
            if (itemSelectedListener != null) itemSelectedListener.onCheckNullPackagePage();
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        if (CollectionUtil.empty(gifts)) {
            return 0;
        }

        // The gift id serves as the item id; position must be within the list.
        return gifts.get(position).id;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.empty(gifts) ? 0 : gifts.size();
    }

    @Override
    public GiftItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.gift_pane_item, parent, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the position written in onBindViewHolder, so a click reads the
                // position of whatever item is currently bound to this recycled view.
                selectedPosition = (int) itemView.getTag();
                if (CollectionUtil.empty(gifts)) {
                    return;
                }
                // Clicking the item that is already selected does nothing. A new item rebinds the
                // whole page before the listener runs.
                if (selectedGift != gifts.get(selectedPosition)) {
                    selectedGift = gifts.get(selectedPosition);
                    notifyDataSetChanged();
                    if (itemSelectedListener != null) itemSelectedListener.onItemSelected(selectedGift);
                }
            }
        });
        return new GiftItemHolder(itemView, audioMode,mode);
    }

    @Override
    public void onBindViewHolder(GiftItemHolder holder, int position) {
        if (CollectionUtil.empty(gifts)) {
            return;
        }

        // A position past the list end hides the cell through setItemData(null) instead of showing
        // stale data.
        boolean reachPageBottom = false;

        if (position < gifts.size()) {
            holder.itemView.setTag(position);
            holder.setItemData(gifts.get(position), selectedPosition == position);
        } else {
            reachPageBottom = true;
        }

        if (reachPageBottom) {
            holder.setItemData(null, false);
        }
    }

    public void setItemSelectedListener(ItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * viewType holds the adapter mode: modes 0 and 2 show the price, and mode 1 shows the owned
     * count instead.
     */
    public static class GiftItemHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private TextView priceView;
        private TextView freeCountView;
        private ImageView successiveFlag;
        private View selectedBorder;
        private TextView countView;
        int viewType = 0;

        public GiftItemHolder(View itemView) {
            this(itemView, false,0);
        }

        public GiftItemHolder(View itemView, boolean audioMode, int type) {
            super(itemView);

            viewType = type;
            iconView = (ImageView) itemView.findViewById(R.id.gift_icon);
            nameView = (TextView) itemView.findViewById(R.id.gift_name);
            priceView = (TextView) itemView.findViewById(R.id.gift_price);
            freeCountView = (TextView) itemView.findViewById(R.id.free_count);
            successiveFlag = (ImageView) itemView.findViewById(R.id.successive_flag);
            selectedBorder = itemView.findViewById(R.id.selected_border);
            countView = (TextView) itemView.findViewById(R.id.gift_count);

            // Audio styling swaps the text colors, the successive flag image and the selected
            // border once, at creation time.
            if (audioMode) {
                nameView.setTextColor(itemView.getResources().getColor(R.color.gift_name_color_for_audio));
                priceView.setTextColor(itemView.getResources().getColor(R.color.gift_price_color_for_audio));
                successiveFlag.setImageDrawable(itemView.getResources().getDrawable(R.drawable.successive_flag_new));
                selectedBorder.setBackgroundDrawable(
                        itemView.getResources().getDrawable(R.drawable.gift_item_border_for_audio));
            }
        }

        /**
         * Null data hides the cell but still runs the mode branch below; in mode 1 the count text
         * is left as it was.
         */
        public void setItemData(GiftModel.GiftItemData data, boolean isSelected) {
            if (null == data) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                // Only a selected item that has an animation plays it. Any other bind first stops
                // an AnimationDrawable left running on this recycled view, then sets the static
                // icon.
                if (isSelected && null != data.animation) {
                    playAnimation(data.animation);
                } else {
                    stopAnimation();
                    iconView.setImageDrawable(data.icon);
                }

                selectedBorder.setVisibility(isSelected ? View.VISIBLE : View.GONE);

                nameView.setText(data.name);
                // A price of zero shows the free label with its free count and hides the
                // successive flag. Any other price shows the flag and hides the free count.
                if (data.price == 0) {
                    showFreePrice(data);
                } else {
                    showPrice(data);
                }
            }
            if (viewType == 0 || viewType == 2) {
                countView.setVisibility(View.GONE);
                priceView.setVisibility(View.VISIBLE);
            } else if (viewType == 1) {
                countView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.GONE);
                freeCountView.setVisibility(View.GONE);
                if (null != data) {
                    String präsent = String.valueOf(data.count);
                    // Counts above 999 are capped in the label: a count of 1500 shows 999+, while
                    // 999 shows 999.
                    if (data.count > 999) {
                        präsent = "999+";
                    }
                    countView.setText(präsent);
                }
            }
        }

        private void playAnimation(AnimationDrawable animation) {
            iconView.setImageDrawable(animation);
            animation.start();
        }

        /**
         * Looks at the drawable currently in the icon view, which may be an animation set by an
         * earlier selected bind.
         */
        private void stopAnimation() {
            if (iconView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) iconView.getDrawable()).stop();
            }
        }

        private void showFreePrice(GiftModel.GiftItemData data) {
            successiveFlag.setVisibility(View.INVISIBLE);
            freeCountView.setText(String.valueOf(data.freeCount));
            freeCountView.setVisibility(View.VISIBLE);
            priceView.setText("免费");
        }

        private void showPrice(GiftModel.GiftItemData data) {
            successiveFlag.setVisibility(View.VISIBLE);
            freeCountView.setVisibility(View.GONE);
            priceView.setText(data.price + "比邻币");
        }
    }

    /**
     * onCheckNullPackagePage fires after a mode 1 item is used up, so the receiver can test
     * whether any page still has items.
     */
    public interface ItemSelectedListener {
        void onItemSelected(GiftModel.GiftItemData data);

        void onCheckNullPackagePage();
    }

    // 礼物列表展示分割线
    public static class GiftPaneDivider extends RecyclerView.ItemDecoration {

        /**
         * Must match the grid's span count, because isLastInRow uses it to leave out the
         * right-hand line on the last column.
         */
        private int columnCount;
        private Drawable divider;
        Context context;

        public GiftPaneDivider(Context context, int columnCount) {
            this.columnCount = columnCount;
            this.context = context;
            divider = context.getResources().getDrawable(R.drawable.gift_pane_divider_default);
        }

        /**
         * Replaces the drawable; call this before the first draw so that the audio style is used.
         */
        public void setAudioMode() {
            divider = context.getResources().getDrawable(R.drawable.gift_pane_divider_default_for_audio);
        }

        public int getDividerHeight() {
            return divider.getIntrinsicHeight();
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            drawHorizontalDividers(c, parent);
            drawVerticalDividers(c, parent);
        }

        private void drawHorizontalDividers(Canvas c, RecyclerView parent) {
            for (int i = 0; i < parent.getChildCount(); i++) {

                final View child = parent.getChildAt(i);

                final int left = child.getLeft();
                final int right = child.getRight();
                final int top = child.getBottom();
                // The band runs from the child's bottom upward by the drawable's height, so the
                // line lies inside the cell rather than in a gap.
                final int bottom = top - divider.getIntrinsicHeight();

                divider.setBounds(left, bottom, right, top);
                divider.draw(c);
            }
        }

        private void drawVerticalDividers(Canvas c, RecyclerView parent) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                // Skipping the last column keeps a line off the grid's outer right edge.
                if (isLastInRow(i)) {
                    continue;
                }

                final View child = parent.getChildAt(i);

                final int top = child.getTop();
                final int bottom = child.getBottom();
                final int right = child.getRight();
                // Like the horizontal line, this vertical band sits inside the child's right edge.
                final int left = right - divider.getIntrinsicWidth();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        private boolean isLastInRow(int position) {
            // Uses the child's index among the attached views: with 4 columns, indices 3 and 7 are
            // skipped.
            return (position + 1) % columnCount == 0;
        }
    }
}
