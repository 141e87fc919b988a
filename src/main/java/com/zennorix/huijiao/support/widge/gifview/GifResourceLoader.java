/*
 * Caches decoded frame chains by raw resource id and decodes missing ones on a background thread.
 * A lookup that misses records the caller's request code, starts a decode and returns null. When
 * parseFinish reports success, the cache write and observer call are posted to the handler, which
 * passes back the stored request code. Failed parses are dropped, so the next lookup simply
 * decodes again.
 */
package com.zennorix.huijiao.support.widge.gifview;

import android.content.Context;
import android.os.Handler;

import java.io.InputStream;
import java.util.HashMap;

public class GifResourceLoader implements GifParseListener {
    HashMap<Integer, GifFrame> frameCache=new HashMap<Integer, GifFrame>();
    public  interface DataChangedListener{
        public void  onDataChanged(int resId,int requestCode);
    }
     DataChangedListener observer;
    Context context=null;
    HashMap<Integer,Integer> pendingRequests=new HashMap<Integer,Integer>();
    public GifResourceLoader(Context context) {
        super();
        this.context = context;
    }

    public GifFrame getGifFrameByresId(int resId,int requestCode){
        // Every miss before a decode completes starts another decode and overwrites the stored
        // request code, so only the latest caller's code is reported.
        if(frameCache.get(resId)==null){
            pendingRequests.put(resId,requestCode);
            decode(resId);
            return null;
        }
        return frameCache.get(resId);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this loader.
     */
    Handler handler=new Handler(){

    };

    public void  decode(int resId){
        InputStream in=context.getResources().openRawResource(resId);
        GifDecodeThread gdt=new GifDecodeThread(this);
        // The resource id is passed as the thread's request code, so parseFinish receives it back
        // as resId.
        gdt.setRequestCode(resId);
        gdt.setGifImage(in);
        gdt.start();
    }
    public void registObserver(DataChangedListener listener){
        this.observer=listener;
    }
    @Override
    public void parseFinish(boolean success,final int resId,final GifFrame frame) {
        if(success){
                // Posting keeps cache writes and observer calls on the handler's thread rather
                // than the decode thread.
                handler.post(new Runnable() {
                    public void run() {
                        frameCache.put(resId, frame);
                        if(observer!=null)
                            observer.onDataChanged(resId,pendingRequests.get(resId));
                    }
                });


        }
    }

    @Override
    public void parseOk(boolean success, int requestCode) {

    }


}
