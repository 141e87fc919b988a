/*
 * Drives the chat screen's bottom input bar, which has a text field, an action button that either
 * sends typed text or opens a picture panel, a toggle for a paged emoji panel, and a call button.
 * The mode field records whether the keyboard, the emoji panel, the picture panel or nothing is
 * open, and after inflation every change of it goes through setMode. setMode closes the old input
 * and shows the new one, waiting 350 ms when another input was open. Sends, picture picks and
 * calls are passed to the ChatActionListener given to setSendListener. Panel and emoji row heights
 * follow a keyboard height read from UserConfig2 at inflation and updated by onResize.
 */
package com.zennorix.huijiao.message.chat.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.message.chat.CallRelation;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.support.widge.gifview.ExpressionLabels;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.ArrayList;

/**
 *
 * 聊天界面底部view
 */
public class ChatActionBar extends LinearLayout implements View.OnClickListener {

    private ImageView actionButton;
    private EditText contentEditText;
    private ImageView gifAddView;
    private View picContainer;
    private View gifContainer;
    private View sendPicView;
    private View sendCameraView;
    /**
     * One of the MODE_* constants. It is set to MODE_NONE at the end of onFinishInflate, and from
     * then on only setMode changes it.
     */
    private int mode;

    private ChatActionListener listener;
    private ImageView callButton;
    /**
     * Height in pixels shared by the picture container, the emoji container and the three emoji
     * rows. It comes from the stored value or a dimension fallback, and onResize replaces it.
     */
    private int keyboardHeight = 0;
    private boolean isMeUser = false;

    public ChatActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The runnables must exist before any setMode call, because removeCallbacks and
        // postDelayed identify a pending show by these instances.
        initRunnables();
    }

    public ChatActionBar(Context context) {
        super(context);
        initRunnables();
    }

    public boolean getIsMeUser() {
        return isMeUser;
    }

    public void setIsMeUser(boolean isMeUser) {
        this.isMeUser = isMeUser;
    }

    /**
     * 消息发送的监听
     *
     */
    public interface ChatActionListener {
        public boolean sendText(String message, boolean isEmotion);

        public void sendPic();

        public void sendPicCamera();

        public void doCall();

        public CallRelation getCallStatus();
    }

    /**
     * Each runnable is created once, so that removeCallbacks with the same instance cancels a show
     * that is still pending.
     */
    private Runnable showGifRunnable;
    private Runnable showPicRunnable;
    private Runnable showKeyboardRunnable;

    private void initRunnables() {
        showGifRunnable = new Runnable() {
            @Override
            public void run() {
                showGifPanel(true);
            }
        };

        showPicRunnable = new Runnable() {
            @Override
            public void run() {
                showPicPanel(true);
            }
        };

        showKeyboardRunnable = new Runnable() {
            @Override
            public void run() {
                ContextUtil.showSoftKeyboard(contentEditText);
                // When the delayed keyboard appears, the emoji toggle is cleared so it no longer
                // reads as open.
                gifAddView.setSelected(false);
            }
        };
    }

    /**
     * The listener must be non-null, because its call status is read right away. Before inflation,
     * updateCallStatus returns without effect, and onFinishInflate applies the status again.
     */
    public void setSendListener(ChatActionListener listener) {
        this.listener = listener;
        updateCallStatus(listener.getCallStatus());
    }

    @Override
    protected void onFinishInflate() {
        // In a layout editor preview, no child views are looked up or wired.
        if (isInEditMode()) {
            return;
        }
        super.onFinishInflate();

        callButton = (ImageView) findViewById(R.id.iv_faces_call);
        if (listener != null) {
            updateCallStatus(listener.getCallStatus());
        }
        callButton.setOnClickListener(this);

        gifAddView = (ImageView) findViewById(R.id.faces_iv_add_gif);
        gifAddView.setOnClickListener(this);

        actionButton = (ImageView) findViewById(R.id.iv_action);
        actionButton.setOnClickListener(this);

        contentEditText = (EditText) findViewById(R.id.faces_et_content);

        // The action button's selected state records whether the field holds text. onClick reads
        // that state to choose between sending and opening the picture panel, and the label
        // switches between "more" and "send" to match.
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    actionButton.setSelected(false);
                } else {
                    actionButton.setSelected(true);
                }
                ((TextView) findViewById(R.id.tv_action)).setText(s.length() == 0 ? R.string.button_word_more : R.string.button_word_send);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Touching the field switches to keyboard mode. Returning false lets the EditText still
        // handle the touch for focus and cursor placement.
        contentEditText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setMode(MODE_KEYBOARD);
                contentEditText.requestFocus();
                RecordAgent.onRecordEvent("58-1239");
                return false;
            }
        });

        picContainer = findViewById(R.id.ll_pic_container);
        sendPicView = findViewById(R.id.iv_send_pic);
        sendPicView.setOnClickListener(this);
        sendCameraView = findViewById(R.id.iv_send_camera);
        sendCameraView.setOnClickListener(this);
        gifContainer = findViewById(R.id.gif_container_layout);

        // A stored value of 0 means no height has been saved yet, so the face_botton_hight
        // dimension is used instead.
        keyboardHeight = UserConfig2.getSoptInputHight();
        if (keyboardHeight == 0) {
            keyboardHeight = getResources().getDimensionPixelSize(R.dimen.face_botton_hight);
        }
        picContainer.getLayoutParams().height = keyboardHeight;
        gifContainer.getLayoutParams().height = keyboardHeight;

        gifPager = (ViewPager) findViewById(R.id.gif_viewPager);
        // The anonymous listener's setPoint looks up the two page dots and returns the listener
        // itself, so the dots are found before it is registered. On a page change, the dot at the
        // selected index gets face_point and the other dot gets fact_point_light. A position past
        // 1 matches neither dot, so both get fact_point_light.
        gifPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            ImageView[] pointViews = new ImageView[2];

            public ViewPager.OnPageChangeListener setPoint() {
                pointViews[0] = (ImageView) gifContainer.findViewById(R.id.gif_pager_point1);
                pointViews[1] = (ImageView) gifContainer.findViewById(R.id.gif_pager_point2);
                return this;
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < pointViews.length; i++) {
                    if (position == i) {
                        pointViews[position].setImageResource(R.drawable.face_point);
                    } else {
                        pointViews[i].setImageResource(R.drawable.fact_point_light);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        }.setPoint());
        // This needs keyboardHeight and gifPager set first, because row heights are derived from
        // the height and the pages go into the pager.
        initFacePages();
        mode = MODE_NONE;
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_KEYBOARD = 1;
    private static final int MODE_GIF = 2;
    private static final int MODE_PIC = 3;

    /**
     * Every click from the bar's child views lands here and is routed by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_send_pic:
                if (listener != null) {
                    listener.sendPic();
                    RecordAgent.onRecordEvent("58-1243");
                }
                break;
            case R.id.iv_send_camera:
                if (listener != null) {
                    listener.sendPicCamera();
                    RecordAgent.onRecordEvent("58-1242");
                }
                break;
            case R.id.iv_faces_call:
                if (listener != null) {
                    listener.doCall();
                }
                break;
            // The toggle's selected state mirrors whether the emoji panel is open. hideGifPanel
            // and the keyboard runnable also clear it.
            case R.id.faces_iv_add_gif:
                // Selected means the gif panel is open, so a click goes back to the keyboard. The
                // flag is set from the new mode only after setMode.
                if (v.isSelected()) {
                    setMode(MODE_KEYBOARD);
                    RecordAgent.onRecordEvent("58-1239");
                } else {
                    setMode(MODE_GIF);
                    RecordAgent.onRecordEvent("58-1240");
                }
                v.setSelected(mode == MODE_GIF);
                break;
            case R.id.iv_action:
                // In MODE_NONE a tap always opens the picture panel, even when the field holds
                // text. In MODE_PIC a tap returns to the keyboard.
                switch (mode) {
                    case MODE_NONE:
                        setMode(MODE_PIC);
                        RecordAgent.onRecordEvent("58-1241");
                        break;
                    case MODE_GIF:
                    case MODE_KEYBOARD:
                        // selected means there is text to send; otherwise open the picture panel
                        if (v.isSelected()) {
                            // Whitespace-only text is not sent. Clearing the field fires the text
                            // watcher, which also deselects the button and restores the "more"
                            // label.
                            if (!StringUtils.isBlank(contentEditText.getText().toString())) {
                                if (listener != null) {
                                    listener.sendText(contentEditText.getText().toString(), false);
                                    contentEditText.setText("");
                                    v.setSelected(false);
                                }
                            }
                        } else {
                            setMode(MODE_PIC);
                            RecordAgent.onRecordEvent("58-1241");
                        }
                        break;
                    case MODE_PIC:
                        setMode(MODE_KEYBOARD);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The tag is the emoji's index in HuijiaoUtils.emojiResIds, so tag 5 sends "[emoji]_5" with
     * isEmotion true.
     */
    private class EmojiClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.sendText("[emoji]_" + (Integer) v.getTag(), true);
            }
        }
    }

    private ViewPager gifPager;
    /**
     * Holds one inflated page per twelve emojis. The pager adapter serves these views and reuses
     * them instead of inflating new ones.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();

    /**
     * Each page has twelve slots in three rows of four. Rows are a third of keyboardHeight tall,
     * and each item is a quarter of the display width. With keyboardHeight 900, rows are 300 px,
     * minus face_hori_padding for the first row.
     */
    private void initFacePages() {
        int length = HuijiaoUtils.emojiResIds.length;
        EmojiClickListener emojiClickListener = new EmojiClickListener();

        int line_height = keyboardHeight / 3;
        int item_width = DisplayUtil.getDisWidth() / 4;
        View root = null;
        for (int i = 0; i < length; i++) {
            // A new page starts at every multiple of 12, so 30 emojis give pages at i = 0, 12 and
            // 24. Other indices fill the page from the previous iteration. With no emojis, no page
            // is made and the adapter reports zero pages.
            if (i % 12 == 0) {
                root = LayoutInflater.from(getContext()).inflate(R.layout.view_fragment_face_page, null, false);
                pageViews.add(root);
                root.findViewById(R.id.faces_line1).getLayoutParams().height = line_height
                        - getResources().getDimensionPixelSize(R.dimen.face_hori_padding);
                root.findViewById(R.id.faces_line2).getLayoutParams().height = line_height;
                root.findViewById(R.id.faces_line3).getLayoutParams().height = line_height;
            }

            try {
                // The slot views are found by building R.id field names through reflection. For i
                // = 13, the slot is 13 % 12 + 1 = 2, so imageView2 and textView2 on the second
                // page are used. A missing field throws, and the catch logs it and skips that
                // emoji.
                ImageView iv = (ImageView) root.findViewById(R.id.class.getDeclaredField("imageView" + (i % 12 + 1))
                        .getInt(null));
                TextView tv =
                        (TextView) root
                                .findViewById(R.id.class.getDeclaredField("textView" + (i % 12 + 1)).getInt(null));

                iv.setImageResource(HuijiaoUtils.emojiResIds[i]);
                tv.getLayoutParams().width = item_width;

                iv.setTag(i);
                // ExpressionLabels.labels is read with the same index. A shorter array throws here, the
                // catch takes it, and the icon is left without a click listener.
                tv.setText(ExpressionLabels.labels[i]);
                iv.setOnClickListener(emojiClickListener);
            } catch (Exception e) {
                AppLogUtil.e("ChatActionBar", "get gif view error " + e);
            }
        }

        // The pages stay in pageViews, so destroyItem only detaches a view from the pager and
        // instantiateItem attaches the same view again.
        gifPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }
        });
    }

    /**
     * Returns true when back closed an open input, so the caller should consume the event. Returns
     * false when nothing was open.
     */
    public boolean onBackPressed() {
        AppLogUtil.i("ChatActionBar", "onBackPressed");
        if (mode == MODE_NONE) {
            return false;
        } else {
            setMode(MODE_NONE);
            return true;
        }
    }

    /**
     * The change in the window's height is taken as the soft keyboard's height. Changes above 70%
     * of the display height or below getPx(80.0F) are ignored. For example, on a 1920 px display
     * the limit is 1344, so a change from 1800 to 1000 gives 800 and is accepted.
     */
    public void onResize(int oldH, int newH) {
        int diff = Math.abs(newH - oldH);
        // only accept a plausible soft keyboard height
        if (diff > DisplayUtil.getDisHight() * 0.7) {
            return;
        } else if (diff < DisplayUtil.getPx(80.0F)) {
            return;
        }
        // A new height is saved to UserConfig2, so the next inflation starts with it, and it is
        // applied to the emoji rows and both containers.
        if (diff != keyboardHeight) {
            keyboardHeight = diff;
            int line_height = keyboardHeight / 3;
            for (View root : pageViews) {
                root.findViewById(R.id.faces_line1).getLayoutParams().height = line_height
                        - getResources().getDimensionPixelSize(R.dimen.face_hori_padding);
                root.findViewById(R.id.faces_line2).getLayoutParams().height = line_height;
                root.findViewById(R.id.faces_line3).getLayoutParams().height = line_height;
            }

            UserConfig2.setSoptInputHight(diff);
            picContainer.getLayoutParams().height = diff;
            gifContainer.getLayoutParams().height = diff;
        }
    }

    /**
     * Gives callers direct access to the bar's text field.
     */
    public EditText getmEditText()
    {
        return contentEditText;
    }

    /**
     * Drawables are loaded lazily and cached, one per field. requestCallDrawable loads the same
     * green selector resource as greenCallDrawable but caches it separately.
     */
    private StateListDrawable requestCallDrawable;
    private StateListDrawable greyCallDrawable;
    private StateListDrawable greenCallDrawable;

    /**
     * Does nothing before inflation has found the call button. PHONE and RECEIVE_REQ share the
     * green drawable, REQUEST uses its own green copy, and any other status, null included, gets
     * the grey selector.
     */
    public void updateCallStatus(CallRelation status) {
        if (callButton == null) {
            return;
        }
        if (status == CallRelation.PHONE) {
            if (greenCallDrawable == null) {
                greenCallDrawable =
                        (StateListDrawable) getResources().getDrawable(R.drawable.selector_green_call_button);
            }
            callButton.setImageDrawable(greenCallDrawable);

        } else if (status == CallRelation.REQUEST) {
            if (requestCallDrawable == null) {
                requestCallDrawable =
                        (StateListDrawable) getResources().getDrawable(R.drawable.selector_green_call_button);
            }
            callButton.setImageDrawable(requestCallDrawable);
        } else if (status == CallRelation.RECEIVE_REQ) {
            if (greenCallDrawable == null) {
                greenCallDrawable =
                        (StateListDrawable) getResources().getDrawable(R.drawable.selector_green_call_button);
            }
            callButton.setImageDrawable(greenCallDrawable);
        } else {
            if (greyCallDrawable == null) {
                greyCallDrawable =
                        (StateListDrawable) getResources().getDrawable(R.drawable.selector_grey_call_button);
            }
            callButton.setImageDrawable(greyCallDrawable);
        }
    }

    /**
     * Calling with the current mode does nothing. The branches test the old mode, because mode is
     * only overwritten after the switch. A panel opened from MODE_NONE appears at once, while one
     * opened from another input is posted 350 ms later. For example, KEYBOARD to GIF hides the
     * keyboard and then shows the emoji panel after the delay. The keyboard itself is always
     * posted with that delay.
     */
    private void setMode(int newMode) {
        if (mode == newMode) {
            return;
        }
        switch (newMode) {
            case MODE_NONE:
                if (mode == MODE_GIF) {
                    hideGifPanel();
                } else if (mode == MODE_PIC) {
                    hidePicPanel();
                } else {
                    // Only MODE_KEYBOARD reaches this branch, because a switch to the current mode
                    // returns early.
                    hideKeyboard();
                }
                break;
            case MODE_KEYBOARD:
                if (mode == MODE_GIF) {
                    hideGifPanel();
                } else if (mode == MODE_PIC) {
                    hidePicPanel();
                }
                postShowKeyboard(false);
                break;
            case MODE_GIF:
                if (mode == MODE_PIC) {
                    hidePicPanel();
                } else if (mode == MODE_KEYBOARD) {
                    hideKeyboard();
                }
                showGifPanel(mode == MODE_NONE);
                break;
            case MODE_PIC:
                if (mode == MODE_KEYBOARD) {
                    hideKeyboard();
                } else if (mode == MODE_GIF) {
                    hideGifPanel();
                }
                showPicPanel(mode == MODE_NONE);
                break;
        }
        mode = newMode;
    }

    /**
     * Any pending show is cancelled first, so at most one keyboard show is queued at a time.
     */
    private void postShowKeyboard(boolean immediately) {
        removeCallbacks(showKeyboardRunnable);
        postDelayed(showKeyboardRunnable, immediately ? 0 : 350);
    }

    private void hideKeyboard() {
        // Cancelling here stops a keyboard show that is still pending from reopening the keyboard
        // after it has been hidden.
        removeCallbacks(showKeyboardRunnable);
        ContextUtil.hideSoftKeyboard(contentEditText);
    }

    private void showPicPanel(boolean immediately) {
        // Cancelling first means repeated calls leave at most one delayed show queued, and an
        // immediate show replaces a pending one.
        removeCallbacks(showPicRunnable);
        if (!immediately) {
            postDelayed(showPicRunnable, 350);
        } else {
            picContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hidePicPanel() {
        // A pending delayed show is cancelled, so the panel cannot reappear after being hidden.
        removeCallbacks(showPicRunnable);
        picContainer.setVisibility(View.GONE);
    }

    private void showGifPanel(boolean immediately) {
        // Works like showPicPanel, but for the emoji container.
        removeCallbacks(showGifRunnable);
        if (!immediately) {
            postDelayed(showGifRunnable, 350);
        } else {
            gifContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideGifPanel() {
        removeCallbacks(showGifRunnable);
        gifContainer.setVisibility(View.GONE);
        // Clears the emoji toggle so its selected state again means the panel is closed.
        gifAddView.setSelected(false);
    }
}
