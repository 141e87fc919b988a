/*
 * Progress dialog that uses its own layout, sized to the display, and shows an optional message
 * line. A message set before the dialog is created is kept in a field and applied in onCreate.
 * Later calls update the view directly.
 */
package com.zennorix.huijiao.support.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.utils.StringUtils;

public class LoadingProgressDialog extends ProgressDialog {
	private TextView messageView = null;
	private String message = null;

	public LoadingProgressDialog(Context context) {
		super(context);
	}

	public LoadingProgressDialog(Context context, int nTheme) {
		super(context, nTheme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.define_progress_dialog);
		View mViewContent = super.findViewById(R.id.container_layout);
		ViewGroup.LayoutParams layoutParams = mViewContent.getLayoutParams();
		layoutParams.width = DisplayUtil.getDisWidth();
		layoutParams.height = DisplayUtil.getDisHight();
		messageView = (TextView) findViewById(R.id.define_progress_msg);
		// An empty stored message hides the line.
		if (null != message && !"".equals(message)) {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		} else {
			messageView.setVisibility(View.GONE);
		}

	}

	@Override
	public void setMessage(CharSequence message) {
		// Null is stored as "" and leaves the view unchanged, while blank text hides the line.
		// ProgressDialog's own setMessage is not called.
		this.message = message == null ? "" : message + "";

		if (null != messageView) {
			if (null != message) {
				messageView.setText(message);

				if (StringUtils.isBlank(message.toString())) {
					messageView.setVisibility(View.GONE);
				}else{
					messageView.setVisibility(View.VISIBLE);
				}
			}

		}

	}
}
