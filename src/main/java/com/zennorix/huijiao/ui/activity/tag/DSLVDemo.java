/*
 * Shows the sections_main layout with a TagListController that loads tag data from the server on
 * the first onStart and submits it when the user presses back.
 */
package com.zennorix.huijiao.ui.activity.tag;

import android.os.Bundle;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.ui.activity.BaseActivity;
import com.zennorix.huijiao.ui.activity.control.TagBaseController;

public class DSLVDemo extends BaseActivity {
  private boolean needsInitialLoad = true;

  TagBaseController loader;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sections_main);
    loader = new TagListController(this, getWindow().getDecorView(), false);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    // The flag stops later onStart calls, such as when the user returns from another screen, from
    // loading again.
    if (this.needsInitialLoad)
    {
      this.needsInitialLoad = false;
      this.loader.loadDataFromServer(false);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();

    // Runs after the default back handling has begun finishing the activity.
    this.loader.submitData();
  }

}
