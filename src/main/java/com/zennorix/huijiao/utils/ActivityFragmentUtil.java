package com.zennorix.huijiao.utils;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class ActivityFragmentUtil {
    /**
     * 判断 Activity 是否仍然存活。
     * <p>
     * 自 Api 17 起，可用 isDestroyed() 判断一个 Activity 是否被销毁了。
     *
     * @param context 上下文Activity
     * @return true 表示 Activity 未销毁且未在结束中，false 表示 Activity 为空、已销毁或正在结束
     */
    public static boolean activityIsAlive(Activity context) {
        if (context == null) {
            return false;
        }
        // isDestroyed() exists only from API 17. Older versions can only check isFinishing().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !context.isDestroyed() && !context.isFinishing();
        } else {
            return !context.isFinishing();
        }
    }

    /**
     * The {@code fragment} is added to the container view with id {@code frameId}. The operation is
     * performed by the {@code fragmentManager}.
     */
    public static void addFragmentToActivity (@NonNull FragmentManager fragmentManager,
                                              @NonNull Fragment fragment, int frameId) {
        // Fails before a transaction is started, so nothing is half-built.
        checkNotNull(fragmentManager);
        checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit() only schedules the transaction, so the fragment is not yet attached when this
        // method returns.
        transaction.commit();
    }

    /**
     * Throws a NullPointerException with no message. It returns the argument so it can be used
     * inline.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
