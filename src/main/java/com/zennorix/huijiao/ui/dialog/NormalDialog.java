/*
 * Popup with a title, an optional text input, a message line and confirm/cancel buttons,
 * configured by setters after construction. initViews loads the layout, makes the window full
 * width and adds a TextWatcher. The watcher restores the normal message on each keystroke and,
 * when input is required, enables confirm only once the text reaches minLength. Cancel notifies
 * the listener and dismisses. Confirm only passes the typed text to the listener and leaves the
 * dialog open, so the caller either dismisses it or calls setErrorContent. Back and outside taps
 * cannot close it.
 */
package com.zennorix.huijiao.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.widget.BaseDialog;

public class NormalDialog extends BaseDialog {

	private TextView titleView, ensureView, cancelView,contentView;
	private EditText inputView;
	/**
	 * Minimum input length, enforced by the watcher only while requireInput is true.
	 */
	private int minLength = 0;
	private Context context;
	private boolean requireInput;
	/**
	 * Last message given to setNormalContent. It is shown again on each keystroke, replacing any
	 * error text.
	 */
	private String normalContent;

	public NormalDialog(Context context) {
		super(context, R.style.dialog_fullscreen_pop);

		this.context = context;
		initViews();
	}

	private void initViews() {
		View content = LayoutInflater.from(getContext()).inflate(R.layout.dialog_normal, null);
		titleView = (TextView) content.findViewById(R.id.tv_title);
		ensureView = (TextView) content.findViewById(R.id.tv_ensure);
		cancelView = (TextView) content.findViewById(R.id.tv_cancel);
		inputView = (EditText) content.findViewById(R.id.et_pw);
		contentView = (TextView) content.findViewById(R.id.tv_content);

		setContentView(content);
		setCanceledOnTouchOutside(false);
		// Neither outside taps nor the back key cancel, so only the two buttons act.
		setCancelable(false);

		// 设置dialog样式
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		// 密码输入
		inputView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any error from setErrorContent is replaced by the saved message as soon as the
				// user types.
				setNormalContent(normalContent);//输入时，显示原来文案
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (requireInput) {//要求输入文字
					// For example, with minLength 6, five characters keep confirm grey and
					// disabled, and the sixth enables it.
					if (s.toString().length() >= minLength) {//要求输入的长度和当前输入的长度有关系
						ensureView.setTextColor(context.getResources().getColor(R.color.normal_dialg_ensure));
						ensureView.setEnabled(true);
					} else {
						ensureView.setTextColor(context.getResources().getColor(R.color.normal_dialg_ensure_disable));
						ensureView.setEnabled(false);
					}
				}

			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonListener != null) {
					buttonListener.onCancel();
				}
				dismiss();
			}
		});

		ensureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonListener != null) {
					// Does not dismiss; closing is left to the caller.
					buttonListener.onEnsure(inputView.getText().toString());
				}
			}
		});
	}

	private ButtonClickListener buttonListener;

	public void setOnButtonClickListener(ButtonClickListener listener) {
		buttonListener = listener;
	}

	public interface ButtonClickListener {
		void onEnsure(String password);//点确定的回调
		void onCancel();//点取消的回调
	}

	/**
	 * 设置是否显示输入框
	 * @param requireInput 为true时显示输入框，内容左对齐；否则隐藏输入框，内容右对齐
	 */
	public void setInputType(boolean requireInput){
		if (requireInput){
			inputView.setVisibility(View.VISIBLE);
			contentView.setGravity(Gravity.LEFT);
		}else {
			inputView.setVisibility(View.GONE);
			contentView.setGravity(Gravity.RIGHT);
		}
	}

	public void setErrorContent(String error) {
		// Shows the error in red and makes the line visible even if the normal message was empty.
		// The next keystroke reverts it.
		contentView.setVisibility(View.VISIBLE);
		contentView.setTextColor(context.getResources().getColor(R.color.redbtn_normal));
		contentView.setText(error);
	}
	public void setNormalContent(String normal) {
		normalContent = normal;
		// An empty or null message hides the line.
		if(TextUtils.isEmpty(normal)){
			contentView.setVisibility(View.GONE);
		}else{
			contentView.setVisibility(View.VISIBLE);
			contentView.setTextColor(context.getResources().getColor(R.color.primary_text_color));
			contentView.setText(normal);
		}
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void setRightBtnText(String title) {
		ensureView.setText(title);
	}
	
	/**
	 * @param min 最小长度，不足时确定按钮不可用
	 * @param max 最大值
	 * @param requireInput 是否需要输入
	 */
	public void setInputLength( int min,int max, boolean requireInput){
		//设置输入的最大长度
		this.requireInput = requireInput;
		this.minLength = min;
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(max);
		inputView.setFilters(new InputFilter[]{lengthFilter});

		//检查一次提示
		if(inputView.getText().toString().length() < min){
			ensureView.setTextColor(context.getResources().getColor(R.color.normal_dialg_ensure_disable));
			ensureView.setEnabled(false);
		}
	}
}
