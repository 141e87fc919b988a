/*
 * HTTP task that reads the response body as text and returns it as a String, with the constructor
 * storing the URL, the text and the callback on inherited fields. Lines are read with readLine and
 * joined with no separator, so line breaks in the body are lost, and a null stream gives null.
 */
package com.yy.android.sharesdk.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextRequest extends HttpTask {

    private static final String TAG = TextRequest.class.getClass().getSimpleName();

    public TextRequest(String url, String urlString, Integer mode, ResultCallback callback) {
        super();
        this.url = url;
        ((HttpTask)this).callback = callback;
        // The constructor body runs after the field initializer, so this replaces the default 0; a
        // null mode would throw on unboxing in the switch.
        this.mode = mode;
        this.text = urlString;
    }

    private Integer mode = 0;
    @Override
    protected Object parseResponse(InputStream stream) throws Exception {

        if(stream!= null ) {
            InputStreamReader reader = new InputStreamReader(stream);
            BufferedReader br = new BufferedReader(reader);
            String l;
            StringBuffer sb = new StringBuffer();
            while((l = br.readLine())!=null) {
                sb.append(l);
            }
            br.close();
            reader.close();
            // Every mode falls to default and returns the joined text.
            switch (mode) {
                default:
                    return sb.toString();
            }
        }
        return null;
    }

}
