package com.zennorix.huijiao.manager;

/** The greet store under the name GreetManager: the one GreetMessageManager instance. */
public class GreetManager extends GreetMessageManager {

    GreetManager() {
    }

    public static GreetManager getInstance() {
        return (GreetManager) GreetMessageManager.getInstance();
    }
}
