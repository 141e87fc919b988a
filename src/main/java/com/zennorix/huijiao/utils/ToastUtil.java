package com.zennorix.huijiao.utils;

/** Toasts under the name ToastUtil; the methods are ToastUtils's. */
public class ToastUtil extends ToastUtils {
}
