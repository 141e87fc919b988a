/*
 * Empty class with no fields or methods, carrying no state or behavior.
 */
package com.zennorix.huijiao.ui;

public class UiPlaceholder {
}
