/*
 * Builds a styled AlertDialog from a custom layout. Title, message, buttons, content views,
 * background and cancel settings are kept in fields until show() is called. The first show()
 * creates the inner DialogView, whose constructor creates and shows the dialog and then applies
 * every stored field to the inflated views. After that, the view, content, background, title,
 * message and cancel setters also push their value straight into the live dialog. The button and
 * dismiss-listener setters only store values that are read at construction time. Later show()
 * calls re-show the same dialog instance.
 */
package com.zennorix.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.DisplayUtil;

public class MaterialDialogBuilder {

	/**
	 * Null until the first show(), so dismiss() and the button getters rely on show() having run
	 * first.
	 */
	private AlertDialog dialog;
	/**
	 * Non-null exactly when show() has run at least once; setters use it to decide whether to
	 * update the live views or only store the value.
	 */
	private DialogView dialogView;
	private Context context;
	/**
	 * Separates the first show(), which builds the dialog, from later ones, which only re-show it.
	 */
	private boolean shown = false;

	/*---Layout Variables---*/
	private View customView;
	private View contentView;
	private int contentLayoutResId;
	private int titleResId;
	private CharSequence title;
	private int messageResId;
	private CharSequence message;
	/**
	 * -1 means no resource text; at construction a button is hidden only when both this and the
	 * matching String label are unset.
	 */
	private int positiveTextResId = -1;
	private int negativeTextResId = -1;
	private String positiveText, negativeText;
	private Button positiveButton;
	private Button negativeButton;
	/**
	 * -1 means no background resource; when both this and background are set, the Drawable is
	 * applied second and wins.
	 */
	private int backgroundResId = -1;
	private Drawable background;


	private DialogInterface.OnDismissListener dismissListener;
	/**
	 * Drives both touch-outside cancelling and general cancelability, so false also blocks
	 * cancelling with the back key.
	 */
	private boolean canceledOnTouchOutside;

	/*---Callbacks---*/
	View.OnClickListener negativeListener;
	View.OnClickListener positiveListener;

	public MaterialDialogBuilder(Context context){
		this.context = context;
	}
	/**
	 * Calling show() again after dismiss() reuses the dialog built on the first call, with its
	 * views as they were left.
	 */
	public void show(){
		if(!shown){
			dialogView = new DialogView();
		}else{
			dialog.show();
		}
		shown=true;
	}
	/**
	 * Before show() the view is only stored, and the constructor adds it as-is; after show() it
	 * goes through DialogView.setView, which also sets layout params and keyboard focus handling.
	 */
	public MaterialDialogBuilder setView(View view){
		customView = view;
		if(dialogView != null){
			dialogView.setView(view);
		}
		return this;
	}
	/**
	 * Content views go into the message area container, not the main content container that
	 * setView fills.
	 */
	public MaterialDialogBuilder setContentView(View view){
		contentView = view;
		contentLayoutResId = 0;
		if(dialogView != null){
			dialogView.setContentView(contentView);
		}
		return this;
	}

	public MaterialDialogBuilder setBackground(Drawable drawable){
		background = drawable;
		if(dialogView != null){
			dialogView.setBackground(background);
		}
		return this;
	}
	public MaterialDialogBuilder setBackgroundResource(int id){
		backgroundResId = id;
		if(dialogView != null){
			dialogView.setBackgroundResource(backgroundResId);
		}
		return this;
	}

	/**
	 * Dismiss the shown dialog
	 */
	public void dismiss(){
		// Throws if show() has never been called, because dialog is only created inside
		// DialogView.
		dialog.dismiss();
	}

	private int dpToPx(float dp){
		// Converts dp to pixels, rounding half up; at density 1.5, 9dp gives 13.5 + 0.5, which
		// truncates to 14 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static boolean isLollipop(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * Inner Dialog View Manager
	 */
	private class DialogView{

		private Window window;
		private TextView titleView;
		private TextView messageView;
		private LinearLayout buttonLayout;

		/**
		 * Runs once per builder, from the first show(). It must create and show the dialog before
		 * anything else, because every later step looks up views through the dialog's window. The
		 * window content is set after show() so that it replaces the layout the AlertDialog
		 * installs when first shown.
		 */
		private DialogView(){
			AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MaterialDialogStyle);
			dialog = builder.create();
			dialog.show();
			// Clearing these flags lets the window take focus and lets the soft keyboard appear
			// for a text field in a custom view.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
			window = dialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			View rootView = LayoutInflater.from(context).inflate(R.layout.layout_material_dialog, null);
			rootView.setFocusable(true);
			rootView.setFocusableInTouchMode(true);
			// This resource replaces the transparent drawable set just above as the final window
			// background.
			window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
			window.setContentView(rootView);
			titleView = (TextView) window.findViewById(com.yy.uikit.R.id.title);
			messageView = (TextView) window.findViewById(com.bili.baseall.R.id.message);
			buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
			positiveButton = (Button) buttonLayout.findViewById(R.id.btn_p);
			negativeButton = (Button) buttonLayout.findViewById(R.id.btn_n);

			// The stored custom view is added directly here, without the layout params and focus
			// handling that setView applies.
			if(customView != null){
				LinearLayout contentLayout = (LinearLayout) window.findViewById(R.id.contentView);
				contentLayout.removeAllViews();
				contentLayout.addView(customView);
			}

			// When both a resource title and a CharSequence title are stored, the CharSequence is
			// applied second and is what shows.
			if(titleResId != 0)
				setTitle(titleResId);
			if(title != null)
				setTitle(title);
			// With no title at all, the title row is removed and the message gets 20dp of top
			// padding instead.
			if(title == null && titleResId == 0){
				titleView.setVisibility(View.GONE);
				messageView.setPadding(0, DisplayUtil.dp2px(context, 20f), 0, 0);
			}

			if(messageResId != 0)
				setMessage(messageResId);
			if(message != null)
				setMessage(message);

			// Resource labels are applied first and String labels second, so a String label
			// overrides a resource label. Both paths share one listener field, which holds
			// whichever setter ran last.
			if(positiveTextResId != -1) {
				positiveButton.setVisibility(View.VISIBLE);
				positiveButton.setText(positiveTextResId);
				positiveButton.setOnClickListener(positiveListener);
				if(isLollipop()) positiveButton.setElevation(0f);
			}

			if(negativeTextResId != -1) {
				negativeButton.setVisibility(View.VISIBLE);
				negativeButton.setText(negativeTextResId);
				negativeButton.setOnClickListener(negativeListener);
				if(isLollipop()) negativeButton.setElevation(0f);
			}

			if(!isNullOrEmpty(positiveText)) {
				positiveButton.setVisibility(View.VISIBLE);
				positiveButton.setText(positiveText);
				positiveButton.setOnClickListener(positiveListener);
				if(isLollipop()) positiveButton.setElevation(0f);
			}

			if(!isNullOrEmpty(negativeText)) {
				negativeButton.setVisibility(View.VISIBLE);
				negativeButton.setText(negativeText);
				negativeButton.setOnClickListener(negativeListener);
				if(isLollipop()) negativeButton.setElevation(0f);
			}

			// A button stays hidden only if neither a String label nor a resource label was given.
			if(isNullOrEmpty(positiveText)){
				if(positiveTextResId == -1){
					positiveButton.setVisibility(View.GONE);
				}
			}

			if(isNullOrEmpty(negativeText)){
				if(negativeTextResId == -1){
					negativeButton.setVisibility(View.GONE);
				}
			}

			if(backgroundResId != -1) {
				LinearLayout v = (LinearLayout) window.findViewById(R.id.material_background);
				v.setBackgroundResource(backgroundResId);
			}
			if(background != null){
				LinearLayout v = (LinearLayout) window.findViewById(R.id.material_background);
				v.setBackground(background);
			}

			if(contentView != null){
				setContentView(contentView);
			}

			// One stored flag sets both touch-outside and back-key cancellation.
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			dialog.setCancelable(canceledOnTouchOutside);
			
			if(dismissListener != null){
				dialog.setOnDismissListener(dismissListener);
			}
		}

		public void setTitle(int resId){
			titleView.setText(resId);
		}


		public void setTitle(CharSequence text){
			titleView.setText(text);
		}

		/**
		 * Does nothing when the inflated layout has no message view.
		 */
		public void setMessage(int resId){
			if(messageView!=null) messageView.setText(resId);
		}


		public void setMessage(CharSequence text){
			if(messageView!=null) messageView.setText(text);
		}

		@SuppressWarnings("deprecation")
		public void setPositiveButton(String text, View.OnClickListener listener){
			Button b = new Button(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			b.setLayoutParams(params);
			b.setBackgroundResource(R.drawable.material_card);
			b.setTextColor(Color.argb(255, 35, 159, 242));
			b.setText(text);
			b.setGravity(Gravity.CENTER);
			b.setTextSize(14f);
			b.setPadding(dpToPx(12), 0, dpToPx(32f), dpToPx(9f));
			b.setOnClickListener(listener);
			buttonLayout.addView(b);
		}
		
		@SuppressWarnings("deprecation")
		public void setNegativeButton(String text, View.OnClickListener listener){
			Button b = new Button(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			b.setLayoutParams(params);
			b.setBackgroundResource(R.drawable.material_card);
			b.setText(text);
			b.setTextColor(Color.argb(222, 0, 0, 0));
			b.setTextSize(14f);
			b.setGravity(Gravity.CENTER);
			b.setPadding(0, 0, 0, dpToPx(8f));
			b.setOnClickListener(listener);
			if(buttonLayout.getChildCount()>0) {
				params.setMargins(20,0,10,dpToPx(9f));
           		b.setLayoutParams(params);
				buttonLayout.addView(b, 1);
			}else{
				b.setLayoutParams(params);
				buttonLayout.addView(b);
			}
		}
		
		/**
		 * Replaces everything in the content container with v at full width. The focus listener
		 * forces the soft keyboard on whenever v's focus changes, in either direction.
		 */
		public void setView(View v){
			LinearLayout layout = (LinearLayout) window.findViewById(R.id.contentView);
			layout.removeAllViews();
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override public void onFocusChange(View v, boolean hasFocus) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            });
			layout.addView(v);
			// Only direct children are scanned. Each EditText found requests focus in turn, so the
			// last one in child order ends up focused. The second loop matches a subset of the
			// first, since AutoCompleteTextView extends EditText.
			if(v instanceof ViewGroup){
				ViewGroup group = (ViewGroup) v;
				for (int i=0;i<group.getChildCount();i++){
					if(group.getChildAt(i) instanceof android.widget.EditText){
						android.widget.EditText eTv = (android.widget.EditText) group.getChildAt(i);
						eTv.setFocusable(true);
						eTv.requestFocus();
						eTv.setFocusableInTouchMode(true);
					}
				}
				for (int i=0;i<group.getChildCount();i++){
					if(group.getChildAt(i) instanceof android.widget.AutoCompleteTextView){
						android.widget.AutoCompleteTextView eTv = (android.widget.AutoCompleteTextView) group.getChildAt(i);
						eTv.setFocusable(true);
						eTv.requestFocus();
						eTv.setFocusableInTouchMode(true);
					}
				}
			}
		}
		
		/**
		 * Layout params are set before fitListViewHeight because that method reads them and edits
		 * them in place.
		 */
		public void setContentView(View v){
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if(v instanceof ListView){
				fitListViewHeight((ListView) v);
			}
			// When the layout has no message container, v is not attached and the loop below runs
			// zero times.
			LinearLayout layout = (LinearLayout) window.findViewById(R.id.message_content_view);
			if(layout != null){
				layout.removeAllViews();
				layout.addView(v);
			}
			for(int i=0; i < (layout != null ? layout.getChildCount() : 0); i++){
				if(layout.getChildAt(i) instanceof android.widget.AutoCompleteTextView){
					android.widget.AutoCompleteTextView eTv = (android.widget.AutoCompleteTextView) layout.getChildAt(i);
					eTv.setFocusable(true);
					eTv.requestFocus();
					eTv.setFocusableInTouchMode(true);
				}
			}
		}
		
		public void setBackground(Drawable drawable){
			LinearLayout v = (LinearLayout) window.findViewById(R.id.material_background);
			v.setBackground(drawable);
		}
		
		public void setBackgroundResource(int id){
			LinearLayout v = (LinearLayout) window.findViewById(R.id.material_background);
			v.setBackgroundResource(id);
		}

		/**
		 * Same pairing as in the constructor: both flags take one value.
		 */
		public void setCanceledOnTouchOutside(boolean value) {
			dialog.setCanceledOnTouchOutside(value);
			dialog.setCancelable(value);
		}
	}
	
	/**
	 * Stored for construction and, once the dialog exists, pushed to the title view at once.
	 */
	public MaterialDialogBuilder setTitle(int res){
		titleResId = res;
		if(dialogView != null){
			dialogView.setTitle(titleResId);
		}
		return this;
	}


	public MaterialDialogBuilder setTitle(CharSequence text){
		title = text;
		if(dialogView != null){
			dialogView.setTitle(title);
		}
		return this;
	}


	public MaterialDialogBuilder setMessage(int res){
		messageResId = res;
		if(dialogView != null){
			dialogView.setMessage(messageResId);
		}
		return this;
	}

	public MaterialDialogBuilder setMessage(CharSequence text){
		message = text;
		if(dialogView != null){
			dialogView.setMessage(message);
		}
		return this;
	}



	/**
	 * Button setters only store the text and listener, so calling them after show() does not
	 * change the buttons already shown.
	 */
	public MaterialDialogBuilder setPositiveButton(int res, View.OnClickListener listener){
		this.positiveTextResId = res;
		this.positiveListener = listener;
		return this;
	}

	/**
	 * Null until show() has built the dialog, since the buttons are looked up in its constructor.
	 */
	public Button getPositiveButton(){
		return positiveButton;
	}

	public Button getNegativeButton(){
		return negativeButton;
	}

	public MaterialDialogBuilder setPositiveButton(String text, View.OnClickListener listener){
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public MaterialDialogBuilder setNegativeButton(int res, View.OnClickListener listener){
		this.negativeTextResId = res;
		this.negativeListener = listener;
		return this;
	}


	public MaterialDialogBuilder setNegativeButton(String text, View.OnClickListener listener){
		negativeText = text;
		negativeListener = listener;
		return this;
	}
	
	private boolean isNullOrEmpty(String text){
		return text == null || text.isEmpty();
	}
	
	/**
	 * Sizes a ListView to show every row by summing each row's measured height plus one divider
	 * between each pair. Three rows of 48px with a 2px divider give 144 + 2 * 2 = 148px. Returns
	 * without change when the list has no adapter.
	 */
	private void fitListViewHeight(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
			return;

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) 
		{
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
			// natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	public MaterialDialogBuilder setCanceledOnTouchOutside(boolean can) {
		this.canceledOnTouchOutside = can;
		if(dialogView!=null){
			dialogView.setCanceledOnTouchOutside(canceledOnTouchOutside);
		}
		return this;
	}

	/**
	 * Only read at construction, so it must be set before the first show() to take effect.
	 */
	public MaterialDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener){
		this.dismissListener = listener;
		return this;
	}

}
