/*
 * Supplies the rows of the common-problem list. It keeps an in-memory list that addData appends
 * to, and getView renders each Problem's text, its dividers and a click handler. Rows are recycled
 * through a ViewHolder stored in the view's tag. Clicking a row that has a URL reports a
 * statistics event and hands the URL to DispatchPageHelper to open the target page.
 */
package com.zennorix.huijiao.feedback.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.DispatchInfo;
import com.zennorix.huijiao.feedback.bean.Problem;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProblemAdapter extends BaseAdapter {
  private List<Problem> problems = new ArrayList<>();
  private Activity activity;

  public ProblemAdapter(Activity activity) {
    this.activity=activity;
  }

  @Override public int getCount() {
    return problems.size();
  }

  @Override public Object getItem(int position) {
    return problems.get(position);
  }

  /**
   * All rows report the same id, 0.
   */
  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    final Problem problem = problems.get(position);
    ViewHolder viewHolder;
    if (convertView == null) {
      convertView = View.inflate(activity, R.layout.item_common_problem, null);
      viewHolder = new ViewHolder();
      viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_problem);
      viewHolder.problemText = (TextView) convertView.findViewById(R.id.tv_problem);
      viewHolder.divider1 = convertView.findViewById(R.id.view_divider_1);
      viewHolder.divider2 = convertView.findViewById(R.id.view_divider_2);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // The listener is set on every bind, not only on inflate, so a recycled row's click uses the
    // problem it shows now rather than the one it was first built for.
    viewHolder.layout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A row whose problem has a null or empty URL, as StringUtils.isNotEmpty judges it, does
        // nothing when clicked.
        if (problem != null && StringUtils.isNotEmpty(problem.getUrl())) {
          // do some report
          StatisticsReporter.reportTimesEvent(StatisticsReporter.COMMON_PROBLEM_CLICK, new String[]{String.valueOf(problem.getId())});

          DispatchInfo vo = new DispatchInfo();
          vo.targetType = 1;
          vo.targetUrl = problem.getUrl();
          DispatchPageHelper.turnPage(activity, vo);
        }
      }
    });

    // The text is cleared explicitly; otherwise a recycled row would keep the previous problem's
    // text.
    if (problem != null && StringUtils.isNotEmpty(problem.getProblem())) {
      viewHolder.problemText.setText(problem.getProblem());
    } else {
      viewHolder.problemText.setText("");
    }

    LogUtils.d("pos_debug", "position:" + position + ", size:" + problems.size());
    // Every row except the last shows divider1, and the last row hides both dividers. With 3
    // problems, positions 0 and 1 show divider1 and position 2 shows none. divider2 is hidden in
    // both branches.
    if (position < (problems.size() - 1)) {
      //show divider 1
      viewHolder.divider1.setVisibility(View.VISIBLE);
      viewHolder.divider2.setVisibility(View.GONE);
    } else if (position == (problems.size() - 1)) {
      //hide all divider
      viewHolder.divider1.setVisibility(View.GONE);
      viewHolder.divider2.setVisibility(View.GONE);
    }

    return convertView;
  }

  private class ViewHolder {
    RelativeLayout layout;
    TextView problemText;
    View divider1,divider2;
  }

  /**
   * Appends rather than replaces. Null or empty input is ignored and triggers no redraw.
   */
  public void addData(List<Problem> problems) {
    if (problems != null && problems.size() > 0) {
      this.problems.addAll(problems);
      notifyDataSetChanged();
    }
  }
}
