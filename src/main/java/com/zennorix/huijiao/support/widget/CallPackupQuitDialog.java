/*
 * Dialog with three choices, packup, quit and close; each one dismisses the dialog, notifies the
 * optional CallDialogListener and may record a code through UpLoadLogManager. Setters let the
 * caller restyle the close button, the two main buttons, their captions and the background before
 * showing. show() records an open code and plays an entry animation that scales and fades both
 * buttons in, with quit starting 100 ms after packup. onDismiss drops the animators and hides the
 * buttons again, so each later show() starts from the same hidden state and replays the animation.
 */
package com.zennorix.huijiao.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UpLoadLogManager;

public class CallPackupQuitDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener, View.OnTouchListener {

    /** UI控件 */
    private ButtonFrame closeButton;
    private ScaleImageView packupButton, quitButton;
    private TextView packupText;
    private TextView quitText;
    private LinearLayout packupLayout;
    private LinearLayout quitLayout;

    private View background;

    private View contentView;
    private Context context;
    private boolean pressingPackup = false;
    private boolean pressingQuit = false;

    /**
     * Rebuilt on every show() and set to null in onDismiss, together with the three holders that
     * both animators share.
     */
    private ObjectAnimator packupAnimator, quitAnimator;
    private PropertyValuesHolder scaleXHolder, scaleYHolder, alphaHolder;

    private CallDialogListener listener;

    /**
     * Inflates the layout and wires the listeners at once, so the setters below can be called
     * before show(). A null context is rejected with IllegalArgumentException once the base
     * constructor has run.
     */
    public CallPackupQuitDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
        if (context == null) {
            throw new IllegalArgumentException("context参数不能为空");
        }
        this.context = context;
        contentView = View.inflate(context, R.layout.call_function_packup_or_quit, null);
        setContentView(contentView);
        initViews();
    }

    /**
     * The buttons get both touch and click listeners. onTouch returns false, so the click still
     * arrives after the press-scale feedback. Touches on the root view fall into the default
     * branch of onTouch.
     */
    private void initViews() {
        background = contentView.findViewById(R.id.alpha_background);
        packupButton = (ScaleImageView) contentView.findViewById(R.id.ib_cfpoq_packup);
        quitButton = (ScaleImageView) contentView.findViewById(R.id.ib_cfpoq_quit);
        closeButton = (ButtonFrame) contentView.findViewById(R.id.bf_finish);
        closeButton.setOnClickListener(this);

        packupText = (TextView) contentView.findViewById(R.id.tv_packup);
        quitText = (TextView) contentView.findViewById(R.id.tv_quit);

        packupLayout = (LinearLayout) contentView.findViewById(R.id.packup_layout);
        quitLayout = (LinearLayout) contentView.findViewById(R.id.quit_layout);

        quitButton.setOnTouchListener(this);
        packupButton.setOnTouchListener(this);
        quitButton.setOnClickListener(this);
        packupButton.setOnClickListener(this);

        contentView.setOnTouchListener(this);
        setOnDismissListener(this);
    }

    public void setCloseButtonSrc(int key) {
        closeButton.setImageSrc(key);
    }

    public void setCloseButtonSize(int width, int height) {
        closeButton.setImageSize(width, height);
    }

    /**
     * Clears the image bitmap so the packup button draws only the given background resource.
     */
    public void setUpButtonBackground(int id) {
        packupButton.setBackgroundResource(id);
        packupButton.setImageBitmap(null);
    }

    /**
     * Same as setUpButtonBackground, for the quit button.
     */
    public void setBottomButtomBackground(int id) {
        quitButton.setBackgroundResource(id);
        quitButton.setImageBitmap(null);
    }

    public void showUpText(boolean show) {
        if (show) {
            packupText.setVisibility(View.VISIBLE);
        } else {
            packupText.setVisibility(View.GONE);
        }
    }

    public void showBottomText(boolean show) {
        if (show) {
            quitText.setVisibility(View.VISIBLE);
        } else {
            quitText.setVisibility(View.GONE);
        }
    }

    public void setUpText(String text, int color) {
        packupText.setText(text);
        packupText.setTextColor(color);
    }

    public void setBottomText(String text, int color) {
        quitText.setText(text);
        quitText.setTextColor(color);
    }

    public void setBackgroudColor(int color) {
        background.setBackgroundColor(color);
    }

    /**
     * A null bitmap is logged and ignored, which leaves the previous background image in place.
     */
    public void setBackground(Bitmap background) {
        AppLogUtil.i("DialogFullScreem", background == null ? "background is null" : "background is not null");
        if (background == null) {
            AppLogUtil.e("DialogFullScreem", "background参数不能为空");
            return;
        }
        ((ImageView) contentView.findViewById(R.id.iv_background)).setImageBitmap(background);
    }

    public void setDialogCallback(CallDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Each branch dismisses first, then calls the listener, then records. Without a listener the
     * dialog still closes and the click is still recorded.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_cfpoq_packup) {
            dismiss();
            if (listener != null) {
                listener.packup();
            }
            recordClick("1001");
        } else if (v.getId() == R.id.ib_cfpoq_quit) {
            dismiss();
            if (listener != null) {
                listener.quit();
            }
            recordClick("1000");
        } else if (v.getId() == R.id.bf_finish) {
            dismiss();
            if (listener != null) {
                listener.close();
            }
            recordClick("1016");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns false, so the button's own click handling still runs after the scale
        // change.
        switch (v.getId()) {
        case R.id.ib_cfpoq_packup:
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressingPackup = true;
                packupButton.setScaleX(0.95f);
                packupButton.setScaleY(0.95f);
                break;

            case MotionEvent.ACTION_UP:
                packupButton.setScaleX(1.0f);
                packupButton.setScaleY(1.0f);
                pressingPackup = false;
                break;

            case MotionEvent.ACTION_MOVE:
                pressingPackup = true;
                break;
            }
            break;
        case R.id.ib_cfpoq_quit:
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressingQuit = true;
                quitButton.setScaleX(0.95f);
                quitButton.setScaleY(0.95f);
                break;

            case MotionEvent.ACTION_UP:
                quitButton.setScaleX(1.0f);
                quitButton.setScaleY(1.0f);
                pressingQuit = false;
                break;

            case MotionEvent.ACTION_MOVE:
                pressingQuit = true;
                break;
            }
            break;
        default:
            // For touches on the root content view, an ACTION_DOWN is also dispatched to the
            // packup button, and the dialog is dismissed only when that button reports the event
            // as handled.
            if (event.getAction() == MotionEvent.ACTION_DOWN && packupButton.dispatchTouchEvent(event)) {
                dismiss();
            }
            break;
        }

        return false;
    }

    /**
     * Exceptions from showing, recording or animating are caught and logged, so show() never
     * throws to the caller. If super.show() throws, the open code and the animation are skipped.
     */
    @Override
    public void show() {
        try {
            super.show();
            // The open code prefix follows the activity's current item: "100" records "103-9999",
            // "200" records "202-9999" and "220" records "222-9999". Any other item, or a context
            // that is not a CallActivity, records nothing.
            if (context instanceof CallActivity) {
                CallActivity activity = (CallActivity) context;
                String currentItemId = activity.getCurrentItemId();
                if ("100".equals(currentItemId)) {
                    UpLoadLogManager.record("103-9999");
                } else if ("200".equals(currentItemId)) {
                    UpLoadLogManager.record("202-9999");
                } else if ("220".equals(currentItemId)) {
                    UpLoadLogManager.record("222-9999");
                }
            }

            playEntryAnimation();
        } catch (Exception e) {
            AppLogUtil.e("DialogFullScreem", e);
        }
    }

    /**
     * New holders and animators are built on each call because onDismiss nulls them. Both run 400
     * ms, and quit is delayed 100 ms so its button appears just after packup's.
     */
    private void playEntryAnimation() {
        scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f);
        scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f);
        alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.2f, 1.0f);
        packupAnimator = ObjectAnimator.ofPropertyValuesHolder(packupButton, scaleXHolder, scaleYHolder, alphaHolder);
        quitAnimator = ObjectAnimator.ofPropertyValuesHolder(quitButton, scaleXHolder, scaleYHolder, alphaHolder);
        quitAnimator.setDuration(400).setStartDelay(100);
        packupAnimator.setDuration(400);

        // 属性动画开始的时候默认设置为可视状态
        packupAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                packupButton.setVisibility(View.VISIBLE);
                packupButton.setImageAlpha(0);
            }
        });

        quitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                quitButton.setVisibility(View.VISIBLE);
                quitButton.setImageAlpha(0);
            }
        });

        packupAnimator.start();
        quitAnimator.start();
    }

    /**
     * Puts the buttons back to invisible with image alpha 0, the state the entry animation starts
     * from, and releases the animators built in playEntryAnimation.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        packupAnimator = null;
        quitAnimator = null;
        scaleXHolder = null;
        scaleYHolder = null;
        alphaHolder = null;
        packupButton.setVisibility(View.INVISIBLE);
        quitButton.setVisibility(View.INVISIBLE);
        packupButton.setImageAlpha(0);
        quitButton.setImageAlpha(0);
    }

    /**
     * Set through setDialogCallback. Each method is called after the dialog has already been
     * dismissed.
     */
    public interface CallDialogListener {
        void packup();

        void quit();

        void close();
    }

    /**
     * Builds the code from an item prefix plus the action code. For example, current item "200"
     * and a packup click ("1001") record "202-1001". Other items, or a context that is not a
     * CallActivity, record nothing.
     */
    private void recordClick(String actionCode) {
        if (context instanceof CallActivity) {
            CallActivity activity = (CallActivity) context;
            String currentItemId = activity.getCurrentItemId();
            if ("100".equals(currentItemId)) {
                UpLoadLogManager.record("103-" + actionCode);
            } else if ("200".equals(currentItemId)) {
                UpLoadLogManager.record("202-" + actionCode);
            } else if ("220".equals(currentItemId)) {
                UpLoadLogManager.record("222-" + actionCode);
            }
        }
    }
}
