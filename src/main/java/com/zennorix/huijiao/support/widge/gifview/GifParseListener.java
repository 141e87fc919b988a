/*
 * Callbacks through which a decoder reports parse results, tagged with a request code.
 */
package com.zennorix.huijiao.support.widge.gifview;

public interface GifParseListener {
    public void parseFinish(boolean success,int requestCode,GifFrame frame);
    public void parseOk(boolean success,int requestCode);
}
