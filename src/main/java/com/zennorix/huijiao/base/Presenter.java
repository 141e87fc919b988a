package com.zennorix.huijiao.base;

/**
 * <pre>
 *     desc   : Presenter基类，声明attach和detach
 * </pre>
 */
public interface Presenter<V> {

    void attachView(V mvpView);

    /**
     * Takes no argument, so the presenter must keep the attached view itself.
     */
    void detachView();

}
