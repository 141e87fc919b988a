/*
 * Source-only marker for int voice state codes; declares no values.
 */
package com.zennorix.huijiao.dynamic.play;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlayVoiceState {
}
