/*
 * Shows big expressions as a title plus an image decoded from a local file path, in the order
 * given to setExpList. A tap on a row passes that ExpressionInfo and its position to the
 * ExpressionClickCallback. The list is copied into the adapter, so later changes to the caller's
 * list appear only after setExpList is called again.
 */
package com.zennorix.huijiao.hotline.room.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bilin.bigexpression.Bigexpression;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.ExpressionInfo;

import java.util.ArrayList;
import java.util.List;

public class ExpressionAdapter extends RecyclerView.Adapter<ExpressionAdapter.ExpressionHolder> {
    private List<ExpressionInfo> expressions = new ArrayList<>();
    private ExpressionClickCallback itemClickCallback;
    private Context context;

    public ExpressionAdapter(Context context){
        this.context = context;
    }

    /**
     * Replaces the content; the argument must not be null.
     */
    public void setExpList(List<ExpressionInfo> expressions) {
        this.expressions.clear();
        this.expressions.addAll(expressions);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ExpressionClickCallback listener){
        this.itemClickCallback = listener;
    }

    @Override
    public ExpressionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_big_expression, parent, false);
        return new ExpressionHolder(view);
    }

    @Override
    public void onBindViewHolder(ExpressionHolder holder, final int position) {
        final ExpressionInfo info = expressions.get(position);
        // The title is the emotion config's getCnname value, and the image is read from the info's
        // file path.
        Bigexpression.EmotionConfig config = info.getEmotionConfig();
        String path = info.getImageFilePath();

        holder.titleText.setText(config.getCnname());
        // Each bind decodes the file again. Drawable.createFromPath returns null when the file
        // can't be decoded, and setImageDrawable(null) leaves the image empty.
        Drawable image = Drawable.createFromPath(path);
        holder.image.setImageDrawable(image);

        // The listener is replaced on each bind, so a recycled row reports the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickCallback != null){
                    itemClickCallback.onItemClick(info, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return expressions.size();
    }

    static class ExpressionHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView titleText;

        ExpressionHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image_expression);
            titleText = (TextView) itemView.findViewById(R.id.exp_title);
        }
    }

    public interface ExpressionClickCallback{
        void onItemClick(ExpressionInfo info, int position);
    }
}
