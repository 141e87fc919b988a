/*
 * Holds the Problem list parsed from the commonProblem config response; @Keep stops code shrinking
 * from removing or renaming it.
 */
package com.zennorix.huijiao.feedback.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class CommonProblem {
  private List<Problem> commonProblem;

  public List<Problem> getCommonProblem() {
    return commonProblem;
  }

  public void setCommonProblem(List<Problem> commonProblem) {
    this.commonProblem = commonProblem;
  }
}
