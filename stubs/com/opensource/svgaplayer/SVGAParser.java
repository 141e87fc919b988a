// Stand-in for SVGAPlayer's SVGAParser: there is no SVGA decoder here, so every parse reports
// onError (on the main thread, as the parser answers asynchronously); callers then show nothing.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public SVGAParser(Context context) {
    }

    public void parse(URL url, ParseCompletion callback) {
        fail(callback);
    }

    public void parse(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        if (closeInputStream) {
            try {
                inputStream.close();
            } catch (IOException e) {
                // nothing more to release
            }
        }
        fail(callback);
    }

    private static void fail(final ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
