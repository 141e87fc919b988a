/*
 * Builds its children in code: a host picture, a name label, a close mark and the publish label,
 * in one row on a rounded yellow background. The inRoom flag decides what shows. showState shows
 * the three room views and hides the publish label, or the reverse, and then reports the state to
 * the listener. Taps only forward to the listener and never change inRoom, so the owner must call
 * enterRoom or exitRoom.
 */
package com.zennorix.huijiao.ui.maintabs.live.showbtn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.utils.ImageLoader2;

/**
 * The live tab's publish button. Out of a room it is one "开播" button; in a room (enterRoom) it
 * expands to the room's host picture, name and a close button. Tapping the button asks to start
 * a room (true) or to go back to the current one (false).
 */
public class HorizontalExpandMenu extends LinearLayout {

    public interface MenuListener {
        void onControlViewClick(boolean isExpand);

        void onCloseViewClick();

        void onCenterViewClick();

        void onExpandCallback(boolean isExpanded);
    }

    private final TextView controlView;
    private final ImageView headView;
    private final TextView centerView;
    private final TextView closeView;
    private MenuListener listener;
    /**
     * False until enterRoom. Read by the publish tap and by showState.
     */
    private boolean inRoom;

    public HorizontalExpandMenu(Context context) {
        this(context, null);
    }

    public HorizontalExpandMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FFFFC700"));
        // 100 dp is more than half the row's height (8 + 28 + 8 = 44 dp with the picture shown),
        // so the ends are fully round.
        bg.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(bg);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        headView = new ImageView(context);
        int head = (int) (28 * getResources().getDisplayMetrics().density);
        addView(headView, new LayoutParams(head, head));
        centerView = new TextView(context);
        centerView.setTextColor(Color.BLACK);
        centerView.setPadding(pad, 0, pad, 0);
        addView(centerView);
        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextColor(Color.BLACK);
        closeView.setPadding(pad, 0, 0, 0);
        addView(closeView);
        controlView = new TextView(context);
        controlView.setText("开播");
        controlView.setTextColor(Color.BLACK);
        addView(controlView);
        controlView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    // The publish label is visible only while out of a room, so a tap normally
                    // sends true here.
                    listener.onControlViewClick(!inRoom);
                }
            }
        });
        OnClickListener center = new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCenterViewClick();
                }
            }
        };
        // The picture and the name share one listener, so a tap on either counts as a center tap.
        headView.setOnClickListener(center);
        centerView.setOnClickListener(center);
        closeView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseViewClick();
                }
            }
        });
        // This runs before setListener can be called, so the first state is not reported. The
        // owner hears of a state only after enterRoom or exitRoom.
        showState();
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    public void enterRoom(String roomName, String hostName, String headUrl) {
        // Example: roomName "R" and hostName "H" give "R · H"; a null hostName gives just "R".
        centerView.setText(hostName == null ? roomName : roomName + " · " + hostName);
        ImageLoader2.load(headUrl, headView);
        inRoom = true;
        // Each call reloads the picture and reports to the listener, even when already in a room.
        showState();
    }

    public void exitRoom() {
        inRoom = false;
        showState();
    }

    private void showState() {
        int roomViews = inRoom ? VISIBLE : GONE;
        headView.setVisibility(roomViews);
        centerView.setVisibility(roomViews);
        closeView.setVisibility(roomViews);
        controlView.setVisibility(inRoom ? GONE : VISIBLE);
        if (listener != null) {
            listener.onExpandCallback(inRoom);
        }
    }
}
