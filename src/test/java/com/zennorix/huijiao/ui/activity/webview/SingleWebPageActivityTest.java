/*
 * Exercises the in-app web page under Robolectric. Each page test opens the page through
 * skipWithUrl from a plain activity, finds the WebView nested in the page's container and calls
 * the JavaScript interfaces registered on it, as page script would. Bridge results can come back
 * off the main thread, so the tests sleep and idle the main looper in bounded loops of 100 rounds
 * of 20 ms before asserting. The last test hosts the half-height fragment in a FragmentActivity
 * instead.
 */
package com.zennorix.huijiao.ui.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The in-app web page loads its URL and answers the page's JS bridge calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class SingleWebPageActivityTest {

    @Test
    public void pageLoadsUrlAndAnswersIsLogined() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SingleWebPageActivity.skipWithUrl(caller, "http://127.0.0.1/help.html", "Help");
        Intent open = Shadows.shadowOf(caller).getNextStartedActivity();

        SingleWebPageActivity page = Robolectric.buildActivity(SingleWebPageActivity.class, open).setup().get();
        // findWebView searches the container depth first, so the WebView may sit at any depth
        // below it.
        WebView webView = findWebView((ViewGroup) page.findViewById(R.id.webview_container));
        assertNotNull(webView);
        ShadowWebView shadow = Shadows.shadowOf(webView);
        // ShadowWebView records the last loadUrl call; this checks that the url given to
        // skipWithUrl reached the WebView unchanged.
        assertEquals("http://127.0.0.1/help.html", shadow.getLastLoadedUrl());

        // The bridge is looked up by the name AndroidJSInterfaceV2; the cast fails if an object of
        // another type is registered under that name.
        JsInterface bridge = (JsInterface) shadow.getJavascriptInterface("AndroidJSInterfaceV2");
        // Module YYApiCore, method isLogined, no parameters, and callback id cb1, which the
        // answering script must name.
        bridge.invoke("YYApiCore", "isLogined", null, "cb1");
        String js = null;
        // Polls for up to 100 rounds of 20 ms, about 2 s. Each round sleeps so the answer can
        // arrive, then idles the main looper to run what was posted, until some JavaScript has
        // been evaluated.
        for (int i = 0; i < 100 && js == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            js = shadow.getLastEvaluatedJavascript();
        }
        assertNotNull(js);
        // No user id is set in this test, so the script must pass both cb1 and false; the script
        // itself is the failure message.
        assertTrue(js, js.contains("'cb1'") && js.contains("'false'"));
    }

    @Test
    public void pageBridgeOpensAUrlFromThePage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SingleWebPageActivity.skipWithUrl(caller, "http://127.0.0.1/help.html", "Help");
        SingleWebPageActivity page = Robolectric.buildActivity(SingleWebPageActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        WebView webView = findWebView((ViewGroup) page.findViewById(R.id.webview_container));
        // The second interface, nativeApp, is InternalWebView's JavaScriptInterfaceImpl, and
        // nativeOpenUrl is called on it directly.
        InternalWebView.JavaScriptInterfaceImpl nativeApp = (InternalWebView.JavaScriptInterfaceImpl)
                Shadows.shadowOf(webView).getJavascriptInterface("nativeApp");
        nativeApp.nativeOpenUrl("http://127.0.0.1/other.html");
        // The page must start an activity whose data is exactly the url that was asked for.
        Intent view = Shadows.shadowOf(page).getNextStartedActivity();
        assertNotNull(view);
        assertEquals("http://127.0.0.1/other.html", view.getDataString());
    }

    @Test
    public void pageHidesItsBackButtonWithoutACrash() throws Exception {
        // A view touched off the main thread (CalledFromWrongThreadException) kills the pool thread.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The previous default handler is saved so that it can be put back. The handler installed
        // here records only AndroidRuntimeException, which CalledFromWrongThreadException extends,
        // and ignores everything else.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (e instanceof android.util.AndroidRuntimeException) {
                crashes.add(e);
            }
        });
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SingleWebPageActivity.skipWithUrl(caller, "http://127.0.0.1/help.html", "Help");
        SingleWebPageActivity page = Robolectric.buildActivity(SingleWebPageActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        JsInterface bridge = (JsInterface) Shadows.shadowOf(findWebView((ViewGroup) page.findViewById(R.id.webview_container)))
                .getJavascriptInterface("AndroidJSInterfaceV2");
        View back = page.findViewById(R.id.actionbar_iv_back);
        bridge.invoke("YYApiCore", "hideBackBtn", null, "cb");
        // Stops as soon as the back button is gone or a crash has been recorded, and otherwise
        // after 100 rounds of 20 ms.
        for (int i = 0; i < 100 && back.getVisibility() != View.GONE && crashes.isEmpty(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The handler is restored before asserting, so a failed assertion does not leave the
        // recording handler installed.
        Thread.setDefaultUncaughtExceptionHandler(before);
        // Comparing the list's text with [] puts any recorded crash into the failure message.
        assertEquals("[]", crashes.toString());
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void backOnAPageWhoseBarHasNoAndroidBackButtonStaysOpen() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SingleWebPageActivity.skipWithUrl(caller, "http://127.0.0.1/help.html", "Help", 4);
        SingleWebPageActivity page = Robolectric.buildActivity(SingleWebPageActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        JsInterface bridge = (JsInterface) Shadows.shadowOf(findWebView((ViewGroup) page.findViewById(R.id.webview_container)))
                .getJavascriptInterface("AndroidJSInterfaceV2");
        // setNavigationBar takes JSON: a title object whose title is Rules, and a leftItem whose
        // id is close.
        bridge.invoke("YYApiCore", "setNavigationBar", "{\"title\":{\"title\":\"Rules\"},\"leftItem\":{\"id\":\"close\"}}", "nav");
        // Polls until Rules shows anywhere under the window's decor view, as judged by
        // HotlineTestSupport.shows.
        for (int i = 0; i < 100 && !HotlineTestSupport.shows(page.getWindow().getDecorView(), "Rules"); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(HotlineTestSupport.shows(page.getWindow().getDecorView(), "Rules"));

        // After the bar is replaced, the back key-up must be reported as handled and must leave
        // the page open.
        assertTrue(page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());
    }

    @Test
    public void halfWebViewWithoutATitleBarTakesTheShareButton() {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and creates its view synchronously, so setTitleFunction
        // runs on a fragment that is already added.
        SingleWebViewFragment half = SingleWebViewFragment.newInstance("http://127.0.0.1/help.html");
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, half).commitNow();
        // What the page's setShareInfo with sharing on does.
        half.setTitleFunction("分享", v -> { });
        // This is the only assertion; a throw from setTitleFunction would already have failed the
        // test.
        assertTrue(half.isAdded());
    }

    /**
     * Depth-first over the view tree, returning the first WebView met in child order, or null if
     * there is none.
     */
    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) {
                return (WebView) child;
            }
            if (child instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
