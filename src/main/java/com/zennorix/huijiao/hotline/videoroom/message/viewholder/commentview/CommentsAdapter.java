/*
 * Keeps the comment list behind a RecyclerView in step with the view. addItem appends a comment,
 * notifies the insert, and then trims from the front once the list is over the cap. clear empties
 * the list and refreshes the view, while destroy also drops the listener but sends no
 * notification. Rows are bare TextViews built in code, and each bind sets a click handler that
 * reads the nick listener only when the row is tapped.
 */
package com.zennorix.huijiao.hotline.videoroom.message.viewholder.commentview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.hotline.room.bean.RoomMsg;
import com.zennorix.huijiao.hotline.videoroom.message.view.LiveMessageLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of CommentsView, one line each ("nick: content"); tapping a line reports the
 * sender. Beyond MAX_COUNT the oldest comments are dropped, but not while the user is touching
 * the list (setCanRemove(false)).
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentHolder> {
    /**
     * Example with canRemove true: adding the 101st comment gives extra = 1, so index 0 goes. If
     * the list grew to 130 while removal was off, the next add with removal on drops 31 at once.
     */
    private static final int MAX_COUNT = 100;

    private final Context context;
    private final List<RoomMsg> comments = new ArrayList<>();
    /**
     * Starts true, so trimming is on until a caller turns it off.
     */
    private boolean canRemove = true;
    private LiveMessageLayout.NickClickListener nickClickListener;

    public CommentsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns false only for a null message, which is neither stored nor notified; every other
     * message is added.
     */
    public boolean addItem(RoomMsg message) {
        if (message == null) {
            return false;
        }
        comments.add(message);
        // The insert is notified before the trim, so the view sees the new row at the end and then
        // the front range go, matching the list at each step.
        notifyItemInserted(comments.size() - 1);
        if (canRemove && comments.size() > MAX_COUNT) {
            int extra = comments.size() - MAX_COUNT;
            // Clearing the subList view removes those entries from the backing list itself.
            comments.subList(0, extra).clear();
            notifyItemRangeRemoved(0, extra);
        }
        return true;
    }

    public void clear() {
        comments.clear();
        notifyDataSetChanged();
    }

    public void destroy() {
        nickClickListener = null;
        comments.clear();
    }

    public void setCanRemove(boolean canRemove) {
        this.canRemove = canRemove;
    }

    public void setNickClickListener(LiveMessageLayout.NickClickListener listener) {
        this.nickClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row has no layout file, which is why onBindViewHolder casts itemView back to
        // TextView.
        return new CommentHolder(new TextView(context));
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        final RoomMsg message = comments.get(position);
        // A null or empty nick shows the content alone, with no "nick: " prefix.
        String nick = message.getNickname();
        ((TextView) holder.itemView).setText(nick == null || nick.isEmpty()
                ? message.getContent() : nick + ": " + message.getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set after binding still applies;
                // a user id of 0 is never reported.
                if (nickClickListener != null && message.getUserId() != 0) {
                    nickClickListener.onUserNickClicked(message.getUserId());
                }
            }
        });
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        CommentHolder(View itemView) {
            super(itemView);
        }
    }
}
