/*
 * Builds the call bar entirely in code and keeps two pieces of state, whether it is expanded and
 * whether mute is on, reporting each change to an optional listener. enterCall shows and expands
 * the bar for a peer and resets mute; exitCall collapses and hides it. The constructor ends with
 * exitCall, so a new bar starts hidden. Taps on the avatar, centre, mute and close views only
 * notify the listener, so the bar stays up after a hang-up until exitCall is called.
 */
package com.zennorix.huijiao.call.random.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The minimised call bar on the home tab: hidden until a call is entered, then the peer's avatar,
 * which expands or collapses the bar, and when expanded the name and status (back to the call),
 * a mute control and a close button (hang up).
 */
public class CallHorizontalExpandMenu extends LinearLayout {

    public interface ExpandMenuListener {
        void onExpandCallback(boolean isExpand);

        void onControlViewClick(boolean isMute);

        void onCloseViewClick();

        void onCenterViewClick();
    }

    private final ImageView avatarView;
    private final LinearLayout centerView;
    private final TextView nameText;
    private final TextView statusText;
    private final TextView controlView;
    private final TextView closeView;
    private ExpandMenuListener listener;
    private boolean expanded;
    private boolean mute;

    public CallHorizontalExpandMenu(Context context) {
        this(context, null);
    }

    public CallHorizontalExpandMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xCC1B5E20);
        // Converts 40 dp to pixels: at density 3.0 the avatar is 120 pixels square.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        avatarView = new ImageView(context);
        avatarView.setBackgroundColor(0xFF90A4AE);
        addView(avatarView, new LayoutParams(size, size));
        centerView = new LinearLayout(context);
        centerView.setOrientation(VERTICAL);
        nameText = new TextView(context);
        nameText.setTextColor(Color.WHITE);
        statusText = new TextView(context);
        statusText.setTextColor(Color.WHITE);
        centerView.addView(nameText);
        centerView.addView(statusText);
        addView(centerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Children sit in the order they are added: avatar, centre, then the two buttons, since
        // newButton adds each one as it makes it.
        controlView = newButton(context, "静音");
        closeView = newButton(context, "挂断");

        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so onExpandCallback receives the new
                // value.
                setExpanded(!expanded);
                if (listener != null) {
                    listener.onExpandCallback(expanded);
                }
            }
        });
        centerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCenterViewClick();
                }
            }
        });
        controlView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mute lives only in this view. The selected state drives the control's look, and
                // the listener gets the value after it has changed.
                mute = !mute;
                controlView.setSelected(mute);
                if (listener != null) {
                    listener.onControlViewClick(mute);
                }
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseViewClick();
                }
            }
        });
        exitCall();
    }

    private TextView newButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        addView(button);
        return button;
    }

    public void setListener(ExpandMenuListener listener) {
        this.listener = listener;
    }

    /** Shows the bar, expanded, for a call with the given peer. */
    public void enterCall(String name, String status, String avatarUrl) {
        nameText.setText(name);
        statusText.setText(status);
        // A null or empty url clears the image, so the previous peer's avatar is not left showing.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(getContext()).load(avatarUrl).into(avatarView);
        } else {
            avatarView.setImageDrawable(null);
        }
        // Each new call starts unmuted; this reset does not notify the listener.
        mute = false;
        controlView.setSelected(false);
        setVisibility(VISIBLE);
        setExpanded(true);
    }

    /** Hides the bar once the call is left. */
    public void exitCall() {
        setExpanded(false);
        setVisibility(GONE);
    }

    /**
     * The avatar stays visible either way so it can expand the bar again. Collapsing hides the
     * centre view and both buttons, which also keeps their taps from reaching the listener.
     */
    private void setExpanded(boolean expand) {
        expanded = expand;
        int v = expand ? VISIBLE : GONE;
        centerView.setVisibility(v);
        controlView.setVisibility(v);
        closeView.setVisibility(v);
    }
}
