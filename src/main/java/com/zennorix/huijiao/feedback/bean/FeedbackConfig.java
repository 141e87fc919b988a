/*
 * Holds the Feedback list that getConfigOfFeedback parses the feedback config response into.
 */
package com.zennorix.huijiao.feedback.bean;

import java.util.List;

public class FeedbackConfig {
  private List<Feedback> feedback;

  public List<Feedback> getFeedback() {
    return feedback;
  }

  public void setFeedback(List<Feedback> feedback) {
    this.feedback = feedback;
  }
}
