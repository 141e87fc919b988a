/*
 * Factory that reflectively calls the stored class's no-argument constructor through
 * Class.newInstance, giving a new instance on each make call.
 */
package com.zennorix.huijiao.image;

import android.support.annotation.NonNull;

public class InstanceFactory<T> implements Factory<T> {
    private Class<? extends T> clazz;

    public InstanceFactory(@NonNull Class<? extends T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T make() throws IllegalAccessException, InstantiationException {
        return clazz.newInstance();
    }
}
