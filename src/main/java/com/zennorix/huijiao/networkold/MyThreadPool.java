package com.zennorix.huijiao.networkold;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The image loader's thread pool; idle core threads time out so the app can go quiet. */
public class MyThreadPool extends ThreadPoolExecutor {

    public MyThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                        BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime > 0 ? keepAliveTime : 30000,
                keepAliveTime > 0 ? unit : TimeUnit.MILLISECONDS, workQueue);
        allowCoreThreadTimeOut(true);
    }
}
