/*
 * Runs the app from one test, the way a launcher would. It can redirect the test server hosts
 * through DebugConfig, builds the start intent from system properties, starts it with Robolectric
 * and follows at most one activity that screen starts. The top activity's decor view is then drawn
 * to a PNG, and an indented view tree is written beside it. start resolves the activity class from
 * the intent's component by reflection. save forces a fixed-size layout when the window has none,
 * and dump walks the hierarchy depth first.
 */
package com.zennorix.huijiao;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.config.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here: the Application from the manifest, then the
 * launcher activity (or the one named by -Dstart.activity=CLASS, with string extras from
 * -Dstart.extras=key=value,key=value), lets the main looper run so that the screen the first one
 * starts is shown too, and saves target/start/screen.png and target/start/views.txt.
 * -Dstart.host=HOST:PORT points the app's server hosts (its TEST settings) and its Qiniu uploads
 * at http://HOST:PORT.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsTheAppAndShowsItsScreen() throws Exception {
        ShadowChoreographer.setPaused(true); // endless animations (the main tabs') never let the looper idle
        Application app = RuntimeEnvironment.getApplication();
        String host = System.getProperty("start.host", "");
        if (!host.isEmpty()) {
            // Every TEST host field gets the same HOST:PORT over plain http, and init then selects
            // the TEST settings.
            DebugConfig.scheme = "http://";
            DebugConfig.bilinTestHost = DebugConfig.appTestHost = DebugConfig.kfTestHost = DebugConfig.statTestHost
                    = DebugConfig.turnoverTestHost = DebugConfig.payGateTestHost = host;
            DebugConfig.meTestHost = host.replace("127.0.0.1", "localhost");
            DebugConfig.init(Env.UriSetting.TEST);
            System.setProperty("qiniu.upload.host", "http://" + host);
        }
        String name = System.getProperty("start.activity", "");
        // getLaunchIntentForPackage returns null when the manifest has no launcher activity, which
        // the assertion below reports.
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        assertNotNull("no launcher activity in the manifest", intent);
        // Splits on commas, then on the first '=' only: a=1,b=x=y gives a→"1" and b→"x=y". Pieces
        // with no '=' or a leading '=' (eq <= 0) are skipped, and so is the single empty piece of
        // an unset property. Values cannot contain commas.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Activity top = start(intent);
        // Five seconds of Robolectric's virtual clock run work posted with delays up to that
        // length; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Only the first activity started by the first screen is followed, and only when its
        // intent names a component; implicit intents have none.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            top = start(next);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        save(top);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("start: " + intent);
        // Requires an explicit component, since getComponent() is null for implicit intents.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible, so it
        // is on screen when returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void save(Activity activity) throws Exception {
        // start.out overrides the folder; mkdirs' result is ignored, so an unwritable path
        // surfaces when the file streams open.
        File dir = new File(System.getProperty("start.out", "target/start"));
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        // A decor view that was never laid out has size 0, so 480x800 is used; the exact measure
        // and layout then force the whole tree to that size before drawing.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "views.txt"), "UTF-8")) {
            out.println(activity.getClass().getName());
            // The first line names the activity; then comes the tree from the decor view, two
            // spaces deeper per level.
            dump(root, "", out);
        }
        System.out.println("shown: " + activity.getClass().getName() + " -> " + dir.getAbsolutePath());
    }

    private static void dump(View view, String indent, PrintWriter out) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids that are not resources, such as generated
                // ones, so the raw number is written instead.
                line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" id=").append(view.getId());
            }
        }
        // Only views that are not visible get marked, so an unmarked line means VISIBLE.
        if (view.getVisibility() != View.VISIBLE) line.append(view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        // Position is relative to the parent, followed by the size, e.g. [0,48 480x752].
        line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        // Buttons and edit fields are TextViews too, so their text is quoted as well.
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", out);
        }
    }
}
