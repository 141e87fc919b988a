/*
 * Declares a marker annotation for methods, kept at run time so reflection can find the methods it
 * marks.
 */
package com.zennorix.huijiao.support.otto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Produce {
    }
