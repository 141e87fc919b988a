/*
 * Loads the feedback screen's config from the server and routes the results to the attached
 * FeedBackView. Both request methods post to the same getConfigByKey.do endpoint. They differ only
 * in the key parameter they send and the class the response is parsed into. attachView sets the
 * view field, detachView clears it, and every callback checks it for null, so a response that
 * arrives after detach is dropped.
 */
package com.zennorix.huijiao.feedback.presenter;

import com.zennorix.huijiao.feedback.FeedBackView;
import com.zennorix.huijiao.feedback.bean.CommonProblem;
import com.zennorix.huijiao.feedback.bean.FeedbackConfig;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

public class FeedBackPresenterImpl implements FeedBackPresenter {

  private FeedBackView view;

  @Override public void attachView(FeedBackView feedBackView) {
    this.view = feedBackView;
  }

  @Override public void detachView() {
    view = null;
  }

  @Override public void getConfigOfCommonProblem() {
    String url = ContextUtil.makeUrlAfterLogin("getConfigByKey.do");
    // ResultCallback is given CommonProblem.class, which is why onSuccess can cast its data to
    // that type. The trailing array sends key=commonProblem, the only thing that separates this
    // request from getConfigOfFeedback.
    HttpPoster.post(new ResultCallback(CommonProblem.class) {
      @Override
      protected boolean onSuccess(Object data) {
        return handleCommonProblem((CommonProblem) data);
      }

      protected boolean handleCommonProblem(CommonProblem result) {
        if (view != null) {
          view.getCommonProblemSuc(result);
        }
        return false;
      }

      @Override
      protected boolean onFail(String responseError) {
        if (view != null) {
          view.getCommonProblemFail();
        }
        return false;
      }
    }, url, null, false, "getConfigByKey", Request.Priority.NORMAL,
        new Object[]{"key", "commonProblem"});
  }

  @Override public void getConfigOfFeedback() {
    String url = ContextUtil.makeUrlAfterLogin("getConfigByKey.do");
    // ResultCallback is given FeedbackConfig.class for the cast in onSuccess, and the request
    // sends key=feedback.
    HttpPoster.post(new ResultCallback(FeedbackConfig.class) {
      @Override
      protected boolean onSuccess(Object data) {
        return handleFeedback((FeedbackConfig) data);
      }

      protected boolean handleFeedback(FeedbackConfig result) {
        if (view != null) {
          view.getFeedbackSuc(result);
        }
        return false;
      }

      @Override
      protected boolean onFail(String responseError) {
        if (view != null) {
          view.getFeedbackFail();
        }
        return false;
      }
    }, url, null, false, "getConfigByKey", Request.Priority.NORMAL,
        new Object[]{"key", "feedback"});
  }
}
