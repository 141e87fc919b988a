package com.zennorix.huijiao.ui.maintabs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds a text in a main tab's views, letting the main looper and the app's threads run. */
public class ViewText {

    /** Runs the main looper for up to ten seconds until the tab fragment of the class shows text. */
    public static boolean waitFor(MainActivity main, Class<? extends Fragment> tab, String text)
            throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(fragment) && shows(fragment.getView(), text)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
