/*
 * Declares an element-free annotation for methods, retained at run time so the methods it marks
 * can be found through reflection.
 */
package com.zennorix.huijiao.support.otto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    }
