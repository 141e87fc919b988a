package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class ScratchUiActivityProbeTest {
    @Test
    public void probe() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        String[] names = "com.zennorix.huijiao.ui.activity.TestConfigActivity".split(",");
        StringBuilder sb = new StringBuilder();
        Thread.sleep(3000);
        sb.append("fresco init=" + com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized() + "\n");
        try { com.facebook.drawee.backends.pipeline.Fresco.initialize(BLHJApplication.instance); sb.append("manual ok\n"); } catch (Throwable t) { java.io.StringWriter w = new java.io.StringWriter(); t.printStackTrace(new java.io.PrintWriter(w)); sb.append(w.toString().substring(0, Math.min(3000, w.toString().length()))); }
        for (String n : names) {
            if (n.isEmpty()) continue;
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(n);
                Activity a = Robolectric.buildActivity(c, new Intent().setClassName("com.zennorix.huijiao.activity", n)).setup().get();
                sb.append("OK ").append(n).append(" finishing=").append(a.isFinishing()).append('\n');
            } catch (Throwable t) {
                Throwable r = t; while (r.getCause() != null && r.getCause() != r) r = r.getCause();
                sb.append("FAIL ").append(n).append(": ").append(r).append('\n');
                for (StackTraceElement e : r.getStackTrace()) { if (e.getClassName().startsWith("com.zennorix")) { sb.append("    at ").append(e).append('\n'); } }
            }
        }
        java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/probe-ui-activity.txt"), sb.toString().getBytes());
    }
}
