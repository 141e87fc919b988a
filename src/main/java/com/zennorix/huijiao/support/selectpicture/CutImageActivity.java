/*
 * onCreate decodes the file named by the "path" extra and runs crop on it once. The result is kept
 * in cropped, which serves both the preview and the save button. The aspect ratio comes from the
 * aspectX and aspectY extras, which the two skipToForResult overloads set. If decoding fails, the
 * page shows a toast and closes without setting a result.
 */
package com.zennorix.huijiao.support.selectpicture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture to the asked aspect (square unless aspectX:aspectY is given): the largest
 * centred part of that shape, at most MAX_SIDE pixels on its long side. "使用" saves it as a JPEG
 * in the cache and returns its file in the "path" extra of an OK result.
 */
public class CutImageActivity extends BaseActivity {

    /**
     * This caps the long side; for example, an 800x800 crop is scaled by 0.8 to 640x640.
     */
    static final int MAX_SIDE = 640;

    /**
     * Kept in a field so the click handler compresses the very bitmap that is being previewed.
     */
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAfterLoginPage(getIntent().getBooleanExtra("afterlogin", false));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_image);
        setTitle(getString(R.string.cut_image_title));
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        // decodeFile returns null for a missing or unreadable file, which leads here.
        if (source == null) {
            showToast(getString(R.string.cut_image_failed));
            finish();
            return;
        }
        cropped = crop(source, getIntent().getIntExtra("aspectX", 1), getIntent().getIntExtra("aspectY", 1));
        ((ImageView) findViewById(R.id.cut_image_preview)).setImageBitmap(cropped);
        findViewById(R.id.cut_image_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current time is part of the name, so saves made in different milliseconds do
                // not overwrite each other in the cache.
                File file = new File(getCacheDir(), "cut_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    // On a write error the page stays open with no result, so the user can press
                    // the button again.
                    showToast(getString(R.string.cut_image_failed));
                    return;
                }
                setResult(Activity.RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
                finish();
            }
        });
    }

    /** The largest centred aspectX:aspectY part of the source, scaled down to MAX_SIDE. */
    static Bitmap crop(Bitmap source, int aspectX, int aspectY) {
        int w = source.getWidth(), h = source.getHeight();
        // The crop first takes the full width with the matching height; if that is too tall, it
        // takes the full height instead. For a 1000x800 source at 1:1, ch is 1000, which is more
        // than 800, so the crop becomes 800x800 at offset (100, 0). Integer division rounds the
        // sides down.
        int cw = w, ch = w * aspectY / aspectX;
        if (ch > h) {
            ch = h;
            cw = h * aspectX / aspectY;
        }
        // The scale is capped at 1, so crops smaller than MAX_SIDE are never enlarged.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(cw, ch));
        Bitmap part = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
        // When no scaling is needed, the unscaled cut part is returned as is.
        return scale < 1f ? Bitmap.createScaledBitmap(part, Math.round(cw * scale), Math.round(ch * scale), true) : part;
    }

    public static void skipToForResult(Activity activity, String path, boolean afterlogin, int requestCode) {
        // With no aspect given, the crop is square.
        skipToForResult(activity, path, afterlogin, requestCode, 1, 1);
    }

    public static void skipToForResult(Activity activity, String path, boolean afterlogin, int requestCode,
            int aspectX, int aspectY) {
        Intent intent = new Intent(activity, CutImageActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("afterlogin", afterlogin);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        activity.startActivityForResult(intent, requestCode);
    }
}
