/*
 * Produces a T; make may throw reflection's checked exceptions.
 */
package com.zennorix.huijiao.image;

public interface Factory<T> {
    T make() throws IllegalAccessException, InstantiationException;
}
