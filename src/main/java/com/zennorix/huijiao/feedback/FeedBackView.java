/*
 * Callback contract through which FeedBackPresenterImpl hands each config request's success result
 * or failure back to the screen.
 */
package com.zennorix.huijiao.feedback;

import com.zennorix.huijiao.feedback.bean.CommonProblem;
import com.zennorix.huijiao.feedback.bean.FeedbackConfig;

public interface FeedBackView {

  void getCommonProblemSuc(CommonProblem commonProblem);

  void getCommonProblemFail();

  void getFeedbackSuc(FeedbackConfig o);

  void getFeedbackFail();

}
