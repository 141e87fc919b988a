package com.zennorix.huijiao.bean;

/** The labels the server confirms after a label set; the same shape as LabelListBean. */
public class LabelSetBean extends LabelListBean {
}
