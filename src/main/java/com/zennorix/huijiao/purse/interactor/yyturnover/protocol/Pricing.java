/*
 * Holds one price: an amount and a numeric currency type, both 0 until set, with plain getters and
 * setters.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

public class Pricing {
    private int currencyAmount;
    private int currencyType;

    public int getCurrencyAmount() {
        return currencyAmount;
    }

    public void setCurrencyAmount(int currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }
}
