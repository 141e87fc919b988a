/*
 * Collects a feedback text and an optional contact from the user and posts them to the server. It
 * also shows two feedback-channel labels whose text and colour come from a presenter. onCreate
 * wires the title-bar submit button, binds the views, attaches this activity to a
 * FeedBackPresenterImpl and asks it for the feedback config, which comes back through the
 * FeedBackView callbacks. A blank question blocks submission, and a successful post closes the
 * screen. Leaving with a non-blank question asks for confirmation first, and onDestroy detaches
 * the presenter.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.feedback.FeedBackView;
import com.zennorix.huijiao.feedback.bean.CommonProblem;
import com.zennorix.huijiao.feedback.bean.Feedback;
import com.zennorix.huijiao.feedback.bean.FeedbackConfig;
import com.zennorix.huijiao.feedback.presenter.FeedBackPresenter;
import com.zennorix.huijiao.feedback.presenter.FeedBackPresenterImpl;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.CrashReportUtil;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.List;

public class SuggestActivity extends BaseActivity implements FeedBackView {

	EditText questionInput;
	EditText contactInput;
	private FeedBackPresenter feedbackPresenter;
	private TextView feedbackWay1View;
	private TextView feedbackWay2View;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);

		// The handler reads questionInput and contactInput, which are assigned further down in
		// onCreate; a click can only arrive after onCreate has returned, so they are set by then.
		setTitleFunction("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogReporter.Record("USER_CNTER"
						, "click_opinion_send");
				// The check trims, so a question of only spaces is rejected, but the untrimmed
				// text is what gets sent.
				if (questionInput.getText().toString().trim().length() == 0) {
					showToast("问题和意见不能为空");
					return;
				}

				String question = questionInput.getText().toString();
				String contact = contactInput.getText().toString();
				CrashReportUtil.submitBilinLog(question, contact);
				RecordAgent.onRecordEvent("73-1102");
				// The same statistics code is reported with "2" on submit and with "1" from
				// onBackPressed(View), so the two exits can be told apart.
				StatisticsReporter.reportTimesEvent(StatisticsReporter.code10190002,
						new String[] { "2" });
				submitSuggestion(question, contact);
			}
		});

		questionInput = (EditText) findViewById(R.id.suggest_question);
		contactInput = (EditText) findViewById(R.id.suggest_email);
		feedbackWay1View = (TextView) findViewById(R.id.tv_feedback_way_1);
		feedbackWay2View = (TextView) findViewById(R.id.tv_feedback_way_2);
		feedbackPresenter = new FeedBackPresenterImpl();
		// attachView must come before getConfigOfFeedback so the presenter has a view to deliver
		// getFeedbackSuc or getFeedbackFail to.
		feedbackPresenter.attachView(this);
		feedbackPresenter.getConfigOfFeedback();
	}

	@Override
	public void onBackPressed(View v) {
		super.onBackPressed(v);
		StatisticsReporter.reportTimesEvent(StatisticsReporter.code10190002,
				new String[] { "1" });
	}

	@Override
	protected void onDestroy() {
		if (feedbackPresenter != null) {
			feedbackPresenter.detachView();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RecordAgent.onPageResume("SuggestActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		RecordAgent.onPagePause("SuggestActivity");
	}

	private void submitSuggestion(String question, String contact) {
		// The post carries the current user's id as targetUserId, an empty content field, and the
		// raw question and contact, and shows a progress message while it runs.
		post(ContextUtil.makeUrlAfterLogin("addComment.html"), "意见提交中...", true,
				false, new NetCallback() {
					@Override
					public boolean onSuccess(JSONObject data) {
						// On success the user sees a thank-you toast and the screen closes; on
						// failure the input stays in place so the user can retry.
						AppLogUtil.toast(SuggestActivity.this, "您的意见已提交到服务器，感谢您对星河的支持！");
						SuggestActivity.this.finish();
						return false;
					}
					@Override
					public boolean onFail(JSONObject data) {
						showToast("提交失败！");
						return true;
					}
				}, "targetUserId", UserConfig2.getMyUserIdInt(),
				"content", "", "question", question, "contact",
				contact);
	}

	@Override
	public void onBackPressed() {
		// Only the question field counts as unsaved, so text typed only in the contact field lets
		// back close the screen at once.
		if (hasUnsavedInput()) {
			// Only the second button is given a listener, and that listener finishes the activity.
			ConfirmDialog dialog = new ConfirmDialog(SuggestActivity.this, "放弃意见建议", "您有未提交的意见建议，确定放弃吗？", "继续编辑", "放弃",
					null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SuggestActivity.this.finish();
						}
					});
			dialog.show();
		} else {
			finish();
		}
	}
	// true 表示还有未提交的内容
	private boolean hasUnsavedInput(){
		String content = questionInput.getText().toString();
		if (content.trim().length() != 0) {
			return true;
		}
		return false;
	}
	public static void skipTo(Activity from){
		skipTo(from, SuggestActivity.class, new Intent());
	}

	@Override
	public void getFeedbackSuc(FeedbackConfig feedbackConfig) {
		// The labels are filled only when the config holds exactly two entries, the first for
		// feedbackWay1View and the second for feedbackWay2View; any other count leaves the
		// layout's own text. For example, a word "X" becomes "(X)", a missing word gives "()", and
		// an empty colour keeps the current text colour.
		if (feedbackConfig != null) {
			List<Feedback> list = feedbackConfig.getFeedback();
			if (list != null && list.size() == 2) {
				Feedback feedback1 = list.get(0);
				feedbackWay1View.setText("(" + (StringUtils.isNotEmpty(feedback1.getWord()) ? feedback1.getWord() : "") + ")");
				if (StringUtils.isNotEmpty(feedback1.getColor())) {
					feedbackWay1View.setTextColor(Color.parseColor(feedback1.getColor()));
				}
				Feedback feedback2 = list.get(1);
				feedbackWay2View.setText("(" + (StringUtils.isNotEmpty(feedback2.getWord()) ? feedback2.getWord() : "") + ")");
				if (StringUtils.isNotEmpty(feedback2.getColor())) {
					feedbackWay2View.setTextColor(Color.parseColor(feedback2.getColor()));
				}
			}
		}
	}


	@Override
	public void getFeedbackFail() {

	}

	@Override
	public void getCommonProblemSuc(CommonProblem commonProblem) {

	}

	@Override
	public void getCommonProblemFail() {

	}
}
