package com.zennorix.huijiao.feedback.bean;

/**
 * One feedback way of the feedback config: its hint word and the colour to show it in.
 */
public class Feedback {
  private String word;
  private String color;

  public String getWord() {
    return word;
  }

  public void setWord(String word) {
    this.word = word;
  }

  public String getColor() {
    return color;
  }

  public void setColor(String color) {
    this.color = color;
  }
}
