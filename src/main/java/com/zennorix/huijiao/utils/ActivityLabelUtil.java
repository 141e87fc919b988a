package com.zennorix.huijiao.utils;

/** The label query screen under the name ActivityLabelUtil; the methods are QueryLabelState's. */
public class ActivityLabelUtil extends QueryLabelState {
}
