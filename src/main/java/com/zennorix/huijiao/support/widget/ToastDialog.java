/*
 * Confirmation dialog with a title, a content line and up to three buttons: positive, negative and
 * ok. The constructors store the texts, build the views and then display the dialog at once,
 * unless the show flag of the third constructor is false. A button is shown only when its text is
 * non-empty. Positive runs the ConfirmListener, negative runs the optional click listener, and
 * every button dismisses.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.StringUtils;

public class ToastDialog extends BaseDialog implements View.OnClickListener {

	private TextView titleView;
	private TextView contentView;
	private Button positiveButton;
	private Button negativeButton;
	private Button okButton;

	private String title;
	private String content;
	private String positiveText;
	private String negativeText;
	private String okText;

	/**
	 * Optional; when it is null, the positive button only dismisses.
	 */
	private ConfirmListener callback;

	private View.OnClickListener negativeListener;

	public ToastDialog(Context context, String title, String content, String positiveText,
			String negativeText, String okText, ConfirmListener callback) {
		this(context, title, content, positiveText, negativeText, okText, callback, null);
	}

	/**
	 * The fields are assigned before initViews because bindTexts reads them, and the dialog is
	 * shown from inside the constructor.
	 */
	public ToastDialog(Context context, String title, String content, String positiveText,
			String negativeText, String okText, ConfirmListener callback,
			View.OnClickListener listener) {
		super(context, R.style.dialog_fullscreen_menu_transparent);
		this.title = title;
		this.content = content;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.okText = okText;
		this.callback = callback;
		this.negativeListener = listener;
		initViews();
		show();
	}

	public ToastDialog(Context context, String title, String content, String positiveText,
			String negativeText, String okText, boolean show, ConfirmListener callback,
			View.OnClickListener listener) {
		super(context, R.style.dialog_fullscreen_menu_transparent);
		this.title = title;
		this.content = content;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.okText = okText;
		this.callback = callback;
		this.negativeListener = listener;
		initViews();
		if (show) {
			show();
		}
	}

	private void initViews() {
		View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_toast, null);
		setContentView(root);
		configureWindow();

		titleView = (TextView) root.findViewById(R.id.dialog_toast_title);
		contentView = (TextView) root.findViewById(R.id.dialog_toast_content);
		positiveButton = (Button) root.findViewById(R.id.dialog_toast_button_positive);
		negativeButton = (Button) root.findViewById(R.id.dialog_toast_button_negative);
		okButton = (Button) root.findViewById(R.id.dialog_toast_button_ok);

		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		bindTexts();
		
		// Runs after bindTexts, so for this title the title view is hidden even though the title
		// is non-empty, and the content is left-aligned.
		if("prePublishVideo".equals(title)){
			contentView.setGravity(Gravity.LEFT);
			titleView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Changes only the text, so if the content was empty at construction the view stays invisible.
	 */
	public void setContent(String content) {
		contentView.setText(content);
	}

	private void bindTexts() {
		if (StringUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		// Empty content uses INVISIBLE rather than GONE, so its space stays in the layout.
		if (StringUtils.isEmpty(content)) {
			contentView.setVisibility(View.INVISIBLE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(content);
		}

		if (StringUtils.isEmpty(okText)) {
			okButton.setVisibility(View.GONE);
		} else {
			okButton.setVisibility(View.VISIBLE);
			okButton.setText(okText);
		}
		if (StringUtils.isEmpty(positiveText)) {
			positiveButton.setVisibility(View.GONE);
		} else {
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setText(positiveText);
		}
		if (StringUtils.isEmpty(negativeText)) {
			negativeButton.setVisibility(View.GONE);
		} else {
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(negativeText);
		}
	}

	/**
	 * Full display width, wrapped height, centered.
	 */
	private void configureWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = window.getWindowManager().getDefaultDisplay().getWidth();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}

	public interface ConfirmListener {
		void onPositiveClick();
	}

	/**
	 * Positive calls its listener before dismissing. Negative dismisses before calling its
	 * listener with the clicked view. Ok only dismisses.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_toast_button_positive:
			if (callback != null) {
				callback.onPositiveClick();
			}
			dismiss();
			break;
		case R.id.dialog_toast_button_negative:
			dismiss();
			if (negativeListener != null)
				negativeListener.onClick(v);
			break;

		case R.id.dialog_toast_button_ok:
			dismiss();
			break;

		default:
			break;
		}
	}
}
