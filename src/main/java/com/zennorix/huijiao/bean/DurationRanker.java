package com.zennorix.huijiao.bean;

public class DurationRanker {
}
