/*
 * Writes a half-black, half-white 256 by 256 PNG to the cache directory and asks
 * ImageLoader2.loadBlurImage to load it blurred into a 256 by 256 ImageView. It waits for a
 * full-width bitmap, then samples a pixel right of the colour edge, which must be darker than
 * white. Native graphics mode gives real pixel storage and PNG encoding.
 */
package com.zennorix.huijiao.utils;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennorix.huijiao.hotline.HotlineTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Glide loads of ImageLoader2, from a picture on the phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoader2Test {

    /** Black left half, white right half: a blur of radius 10 (on the quarter-size copy) greys 24 px right of the edge. */
    @Test
    public void blurTakesTheGivenRadius() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap half = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        half.eraseColor(Color.WHITE);
        // Columns 0 to 127 are black, and 128 to 255 stay white.
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 128; x++) {
                half.setPixel(x, y, Color.BLACK);
            }
        }
        File picture = new File(activity.getCacheDir(), "half.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            half.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);
        // The view is given a 256 by 256 size, and the wait below looks for a bitmap 256 wide.
        view.setLayoutParams(new ViewGroup.LayoutParams(256, 256));
        ImageLoader2.loadBlurImage(picture.getPath(), view, 10);
        // Polls until the drawable is a bitmap of width 256, passing over any other drawable set
        // before then.
        HotlineTestSupport.awaitOnScreen(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 256);
        // x 152 is 128 + 24, the 24 px right of the edge named above; y 128 is the middle row.
        int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(152, 128);
        // Pure white has red 255, so red below 240 means the blur reached this far. The pixel's
        // hex is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) < 240);
    }
}
