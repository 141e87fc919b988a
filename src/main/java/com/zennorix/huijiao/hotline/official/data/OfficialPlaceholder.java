/*
 * An empty class with no fields or methods.
 */
package com.zennorix.huijiao.hotline.official.data;

public class OfficialPlaceholder {

}
