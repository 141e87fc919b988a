package com.zennorix.huijiao.profit.bean;

import com.alibaba.fastjson.JSON;

/**
 * The user's profit in yuan: withdrawable now, today, this month and in total.
 */
public class ProfitInformation {
    public float canCheckoutProfit;
    public float todayProfit;
    public float monthProfit;
    public float totalProfit;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
