/*
 * Shows a description line and a list of choosable tags inside the given view, with
 * TagBaseController supplying the title and tags through showTitle and showTags. The adapter holds
 * which tags are checked, and getCheckedTags reads them back from it.
 */
package com.zennorix.huijiao.ui.activity.control;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.SuperPowerTagChooseAdapter;
import com.zennorix.huijiao.bean.SuperPowerTag;

import java.util.List;

public class SuperPowerTagPanel
  extends TagBaseController
{
  private TextView description;
  private ListView listView;
  private SuperPowerTagChooseAdapter tagAdapter;
  
  public SuperPowerTagPanel(Activity activity, View view)
  {
    super(activity);
    this.description = ((TextView)view.findViewById(R.id.description));
    this.listView = ((ListView)view.findViewById(R.id.listView));
    this.tagAdapter = new SuperPowerTagChooseAdapter(activity);
    this.listView.setAdapter(this.tagAdapter);
  }
  
  @Override
  public List<SuperPowerTag> getCheckedTags()
  {
    return this.tagAdapter.getCheckedTags();
  }
  
  @Override
  protected void refreshView() {}
  
  @Override
  protected void showTags(List<SuperPowerTag> tags)
  {
    // notifyDataSetChanged after replacing the tags makes the ListView redraw with the new list.
    this.tagAdapter.setTags(tags);
    this.tagAdapter.notifyDataSetChanged();
  }
  
  @Override
  protected void showTitle(String title)
  {
    this.description.setText(title);
  }
}
