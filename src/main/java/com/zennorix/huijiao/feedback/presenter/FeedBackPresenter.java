/*
 * Presenter contract for the feedback screen, with one request method for each server config key
 * the screen can load.
 */
package com.zennorix.huijiao.feedback.presenter;

import com.zennorix.huijiao.base.Presenter;
import com.zennorix.huijiao.feedback.FeedBackView;

public interface FeedBackPresenter extends Presenter<FeedBackView> {

  void getConfigOfCommonProblem();

  void getConfigOfFeedback();

}
