/*
 * Animates a linked GifFrame chain by reposting a single runnable. setGifFrame stores the chain
 * head, cancels any pending tick and shows the head at once. Each tick displays the current frame,
 * steps to its successor and waits that successor's delay, wrapping back to the head after the
 * last frame. free stops the loop and clears the image.
 */
package com.zennorix.huijiao.support.widge.gifview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class GifView2 extends ImageView {
    private GifFrame latestFrame=null;
    private GifFrame currentFrame=null;
    private Bitmap currentBitmap;
    /**
     * Only a weak reference to the view is kept, so a queued tick does not keep a discarded view
     * alive.
     */
    private  Runnable frameRunnable = new WeakFrameRunnable(
            new WeakReference<GifView2>(this));

    public void setGifFrame(GifFrame frame) {
        latestFrame = frame;
        currentFrame = latestFrame;
        removeCallbacks(frameRunnable);
        post(frameRunnable);
    }

    public void free() {
        removeCallbacks(frameRunnable);
        currentFrame = null;
        latestFrame = null;
        setImageBitmap(null);
    }

    public GifView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void showNextFrame() {
        if (currentFrame != null) {
            if (currentFrame.bitmap != null) {
                currentBitmap = currentFrame.bitmap;
            } else if (currentFrame.path != null) {
                // Path-backed frames are decoded from the file again on every display.
                currentBitmap = BitmapFactory.decodeFile(currentFrame.path);
            }
            setImageBitmap(currentBitmap);

            if (currentFrame.next != null) {
                // The wait uses the delay of the frame about to be shown; for example, frames of
                // 100 and 300 ms show the first for 300 ms.
                int delay = currentFrame.next.delayMs;
                currentFrame = currentFrame.next;
                postDelayed(frameRunnable, delay);
            } else {
                // end of the chain: loop back to the first frame
                currentFrame = latestFrame;
                postDelayed(frameRunnable, currentFrame.delayMs);
            }
        }
    }

    private static class WeakFrameRunnable implements Runnable {
        private WeakReference<GifView2> viewRef;

        WeakFrameRunnable(WeakReference<GifView2> ref) {
            viewRef = ref;
        }

        @Override
        public void run() {
            GifView2 view = viewRef.get();
            // Once the view is collected, the tick does nothing and the loop ends.
            if (view != null) {
                view.showNextFrame();
            }
        }
    }

}
