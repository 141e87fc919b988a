/*
 * Shows the feedback screen: a list of common questions fetched from the server, plus a row that
 * opens the suggestion page. onCreate builds the view, attaches a FeedBackPresenterImpl and binds
 * a ProblemAdapter to the list before it asks the presenter for the common-problem config, so the
 * success callback finds both ready. The presenter calls back into the FeedBackView methods here.
 * onDestroy detaches the presenter, so responses that arrive later are dropped instead of reaching
 * a destroyed activity.
 */
package com.zennorix.huijiao.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.feedback.adapter.ProblemAdapter;
import com.zennorix.huijiao.feedback.presenter.FeedBackPresenter;
import com.zennorix.huijiao.feedback.presenter.FeedBackPresenterImpl;
import com.zennorix.huijiao.feedback.bean.CommonProblem;
import com.zennorix.huijiao.feedback.bean.FeedbackConfig;
import com.zennorix.huijiao.feedback.bean.Problem;
import com.zennorix.huijiao.ui.activity.SuggestActivity;

import java.util.List;

public class FeedBackActivity extends BaseActivity implements FeedBackView{

  private FeedBackPresenter presenter;
  ListView listView;
  ProblemAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feed_back);
    listView = (ListView) findViewById(R.id.lv_faq);
    setTitle(getResources().getString(R.string.feedback_title));

    // Attach must come before the request below, because the presenter's callbacks check its view
    // field and skip the activity while that field is null.
    presenter = new FeedBackPresenterImpl();
    presenter.attachView(this);

    adapter = new ProblemAdapter(this);
    listView.setAdapter(adapter);

    presenter.getConfigOfCommonProblem();

    findViewById(R.id.layout_suggest).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        SuggestActivity.skipTo(FeedBackActivity.this);
      }
    });
  }

  @Override
  protected void onDestroy() {
    if (presenter != null) {
      presenter.detachView();
    }
    super.onDestroy();
  }

  public static void skipTo(Activity activity) {
    skipTo(activity, FeedBackActivity.class, new Intent());
  }

  @Override
  public void getCommonProblemSuc(CommonProblem commonProblem) {
    // A header is added only when the server returned at least one problem, so a null or empty
    // result leaves the list with no header and no rows. Each successful call adds one more header
    // and appends its rows to the adapter.
    if (commonProblem != null) {
      List<Problem> list = commonProblem.getCommonProblem();
      if (list != null && list.size() > 0) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_common_problem_list_view, null);
        listView.addHeaderView(headerView);
        if (adapter != null) {
          listView.setVisibility(View.VISIBLE);
          adapter.addData(list);
        }
      }
    }
  }

  /**
   * On failure the list stays as it is, and nothing is shown to the user.
   */
  @Override
  public void getCommonProblemFail() {
  }

  /**
   * Left empty; onCreate requests only the common-problem config.
   */
  @Override
  public void getFeedbackSuc(FeedbackConfig feedbackConfig) {

  }

  @Override
  public void getFeedbackFail() {
  }
}
