/*
 * Callers set the stream and the request code before starting the thread, because run reads both.
 * run samples the Movie every FRAME_MS milliseconds from 0 up to its duration, draws each moment
 * into a new bitmap and links the frames through next. The listener is called on this worker
 * thread, and success means at least one frame was made.
 */
package com.zennorix.huijiao.support.widge.gifview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a GIF stream off the UI thread into a chain of frames FRAME_MS apart, then reports the
 * chain's head (or a failure) to the listener with the request code.
 */
class GifDecodeThread extends Thread {

    static final int FRAME_MS = 100;

    private final GifParseListener listener;
    private InputStream in;
    private int requestCode;

    GifDecodeThread(GifParseListener listener) {
        this.listener = listener;
    }

    void setGifImage(InputStream in) {
        this.in = in;
    }

    void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        GifFrame head = null;
        try {
            Movie movie = Movie.decodeStream(in);
            if (movie != null && movie.width() > 0 && movie.height() > 0) {
                // A duration of 0, as in a still GIF, becomes 1 so the loop still runs once at
                // t=0. A 250 ms GIF gives frames at 0, 100 and 200: three frames of 100 ms each.
                int duration = Math.max(movie.duration(), 1);
                GifFrame last = null;
                for (int t = 0; t < duration; t += FRAME_MS) {
                    Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
                    movie.setTime(t);
                    movie.draw(new Canvas(bitmap), 0, 0);
                    GifFrame frame = new GifFrame(bitmap, FRAME_MS);
                    // The first frame becomes head, and each later frame is appended to the
                    // previous one.
                    if (last == null) {
                        head = frame;
                    } else {
                        last.next = frame;
                    }
                    last = frame;
                }
            }
        } finally {
            try {
                // The stream is closed in every case, so callers must not read it afterwards.
                in.close();
            } catch (IOException ignored) {
            }
        }
        // When the Movie cannot be decoded or has no size, head stays null and the listener gets
        // failure with a null frame.
        listener.parseFinish(head != null, requestCode, head);
    }
}
