package com.zennorix.huijiao.feedback.bean;

/**
 * One common problem of the feedback config: its id, text and help page url.
 */
public class Problem {
  private int id;
  private String problem;
  private String url;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getProblem() {
    return problem;
  }

  public void setProblem(String problem) {
    this.problem = problem;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
