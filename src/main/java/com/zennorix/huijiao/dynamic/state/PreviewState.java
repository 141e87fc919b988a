/*
 * Declares an empty class that carries no data or behaviour.
 */
package com.zennorix.huijiao.dynamic.state;

public class PreviewState {
}
