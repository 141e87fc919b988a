/*
 * Keeps a builder and its last built request so that parameters can be changed and the same
 * request sent again. setHttpRequestBuilder captures the builder's current request, so build()
 * must run first or shouldUpdate stays false. updateParam and updateParams edit the builder and
 * refresh the request through update(), and execute sends the request only if one exists.
 */
package com.zennorix.network.loopj;

public class RequestHolder {
    private HttpRequestBuilder requestBuilder = null;
    private HttpRequest httpRequest = null;

    public boolean shouldUpdate(){
        return requestBuilder != null && httpRequest != null;
    }

    public void setHttpRequestBuilder(HttpRequestBuilder builder){
        this.requestBuilder = builder;
        if(requestBuilder != null){
            httpRequest = requestBuilder.getHttpRequest();
        }
    }

    public RequestHolder updateParams(Object... datas){
        if(requestBuilder != null){
            httpRequest = requestBuilder.updateParams(datas).update();
        }
        return this;
    }

    public RequestHolder updateParam(Object key, Object data){
        if(requestBuilder != null){
            httpRequest = requestBuilder.updateParam(key, data).update();
        }
        return this;
    }

    public void execute(){
        if(httpRequest != null){
            httpRequest.execute();
        }
    }
}
