/*
 * Builds the presenters named in a host Activity's or Fragment's CreatePresenter annotation and
 * writes them into the host's PresenterVariable fields. The constructor must run createPresenters
 * before bindPresenterFields, because binding reads the PresenterStore that creation fills, keyed
 * by each class's canonical name. getPresenter finds instances again by their position in the
 * annotation, and getPresenterStore gives PresenterDispatcher the same store.
 */
package com.zennorix.huijiao.base.mvp;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public class PresenterInjector {

    private Activity activity;
    private Fragment fragment;
    private PresenterStore presenterStore = new PresenterStore();
    private Class<?> hostClass;

    public static PresenterInjector inject(Activity activity) {
        return new PresenterInjector(activity, null);
    }

    public static PresenterInjector inject(Fragment fragment) {
        return new PresenterInjector(null, fragment);
    }

    private PresenterInjector(Activity activity, Fragment fragment) {
        if (activity != null) {
            this.activity = activity;
            hostClass = this.activity.getClass();
        }
        if (fragment != null) {
            this.fragment = fragment;
            hostClass = this.fragment.getClass();
        }
        createPresenters();
        bindPresenterFields();
    }


    /**
     * Each listed class needs an accessible no-argument constructor. On either caught exception
     * the trace is printed and that class is simply missing from the store. A class listed twice
     * is built twice, and the second put hands the first instance to onCleared.
     */
    private <P extends BasePresenter> PresenterInjector createPresenters() {
        CreatePresenter annotation = hostClass.getAnnotation(CreatePresenter.class);
        if (annotation != null) {
            Class[] presenterclass = annotation.presenter();
            for (Class presenter : presenterclass) {
                String presenterName = presenter.getCanonicalName();
                try {
                    P newPresenter = (P) presenter.newInstance();
                    presenterStore.put(presenterName,newPresenter);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }


    //find field
    private <P extends BasePresenter> PresenterInjector bindPresenterFields(){
        Field[] fieldList = hostClass.getDeclaredFields();
        for (Field field :fieldList){
            Annotation[] annotations = field.getDeclaredAnnotations();
            // Only the first declared annotation is tested, and only fields declared on the host
            // class itself are scanned.
            if (annotations.length>=1 && annotations[0] instanceof PresenterVariable){
                // Uses the binary name while the store was keyed by canonical name; these match
                // for top-level classes. The field's declared type must be the exact presenter
                // class.
                String fieldName = field.getType().getName();
                P presenter = (P)presenterStore.get(fieldName);
                if (presenter != null){
                    try {
                        field.setAccessible(true);
                        field.set(fragment !=null ? fragment : activity,presenter);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this;
    }

    public <P extends BasePresenter> P getPresenter(int index){
        CreatePresenter annotation = hostClass.getAnnotation(CreatePresenter.class);
        if (annotation == null){
            return null;
        }
        if (annotation.presenter().length == 0){
            return null;
        }
        // With presenter = {A.class, B.class}, index 1 gives the stored B and index 2 gives null.
        // Null also comes back when that class failed to instantiate.
        if (index<0 || index >= annotation.presenter().length){
            return null;
        }else {
            String name = annotation.presenter()[index].getCanonicalName();
            P presenter = (P)presenterStore.get(name);
            if (presenter != null){
                return presenter;
            }
        }
        return null;
    }

    public PresenterStore getPresenterStore() {
        return presenterStore;
    }
}
