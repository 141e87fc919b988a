package com.zennorix.huijiao.purse.view;

/**
 * The pay history screen's first query: asks for the first page of records.
 */
class InitialLoadTask implements Runnable {

    private final MyPursePayHistoryActivity activity;

    InitialLoadTask(MyPursePayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.presenter.queryRechargeHistory(1);
    }
}
