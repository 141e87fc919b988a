/*
 * Shows a given view in a BaseDialog as wide as the display, with its y offset set to the display
 * height, main_menu_animstyle animations, and closing on an outside touch. build must run before
 * show, which otherwise only logs. dismiss does nothing before build.
 */
package com.zennorix.huijiao.ui.activity.control;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.widget.BaseDialog;
import com.zennorix.huijiao.utils.LogUtils;

public class BasePop
{
  protected Activity activity;
  protected Dialog dialog;
  
  public BasePop(Activity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Each call makes a new dialog and replaces the field, so show and dismiss act only on the
   * latest one.
   */
  public Dialog build(View view)
  {
    this.dialog = new BaseDialog(this.activity, R.style.bl_pop_menu);
    // -1 is MATCH_PARENT for the height. The width is the display width in pixels.
    this.dialog.setContentView(view, new RelativeLayout.LayoutParams(this.activity.getWindowManager().getDefaultDisplay().getWidth(), -1));
    Window window = this.dialog.getWindow();
    window.setWindowAnimations(R.style.main_menu_animstyle);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.x = 0;
    attributes.y = this.activity.getWindowManager().getDefaultDisplay().getHeight();
    this.dialog.onWindowAttributesChanged(attributes);
    this.dialog.setCanceledOnTouchOutside(true);
    Display display = this.activity.getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
    layoutParams.width = display.getWidth();
    this.dialog.getWindow().setAttributes(layoutParams);
    return this.dialog;
  }
  
  public void dismiss()
  {
    if (this.dialog != null) {
      this.dialog.dismiss();
    }
  }
  
  public void show()
  {
    if (this.dialog == null)
    {
      LogUtils.info("BlPopMenu", "pleaser build first");
      return;
    }
    this.dialog.show();
  }
}
