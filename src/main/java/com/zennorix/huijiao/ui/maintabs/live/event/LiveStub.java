/*
 * Declares an empty public class that has no fields, methods or constructors of its own.
 */
package com.zennorix.huijiao.ui.maintabs.live.event;

public class LiveStub {}
