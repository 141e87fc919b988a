/*
 * Factory methods that build and start a RequestQueue backed by a disk cache in a volley subfolder
 * of the app cache directory. Each variant picks a default HttpStack when none is given, wraps it
 * in BasicNetwork and calls start before returning, so the queue is live on return. The Tr
 * variants default to OkHttpStack and hand responses to an ExecutorDelivery built on
 * ExecutorPoster. The one-argument overloads just pass a null stack.
 */
package com.zennorix.network.volley.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.zennorix.network.volley.ExecutorDelivery;
import com.zennorix.network.volley.RequestQueue;
import com.zennorix.network.volley.http.delivery.ExecutorPoster;

import java.io.File;

public class Volley {

    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        File cacheDir = new File(context.getCacheDir(), "volley");

        // The fallback agent is kept if the package lookup throws. Otherwise it becomes
        // package/versionCode, so a versionCode of 12 gives name/12. The agent is used only when
        // the HttpClientStack branch is taken.
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // A stack supplied by the caller is used as is; only null triggers the SDK check.
        if (stack == null) {
            if (Build.VERSION.SDK_INT >= 9) {
                stack = new HurlStack();
            } else {
                stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
            }
        }

        BasicNetwork network = new BasicNetwork(stack);

        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        queue.start();

        return queue;
    }

    public static RequestQueue newRequestQueueTr(Context context, HttpStack stack) {
        File cacheDir = new File(context.getCacheDir(), "volley");

        String userAgent = "volley/1";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (stack == null) {
            if (Build.VERSION.SDK_INT >= 9) {
                stack = new OkHttpStack();
            } else {
                stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
            }
        }

        BasicNetwork network = new BasicNetwork(stack);

        // Both factory paths use the same volley cache directory.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, 4, new ExecutorDelivery(new ExecutorPoster()));
        queue.start();

        return queue;
    }


    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, null);
    }

    public static RequestQueue newRequestQueueTr(Context context) {
        return newRequestQueueTr(context, null);
    }
}
