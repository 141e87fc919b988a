package com.zennorix.network.volley;

import com.zennorix.network.volley.http.delivery.ResponsePoster;

/**
 * Hands parsed responses and errors to a request's listeners through a ResponsePoster (the main
 * thread's Handler, or TaskExecutor). A request canceled meanwhile gets neither.
 */
public class ExecutorDelivery {
    private final ResponsePoster poster;

    public ExecutorDelivery(ResponsePoster poster) {
        this.poster = poster;
    }

    public <T> void postResponse(final Request<T> request, final Response2<T> response) {
        poster.post(new Runnable() {
            @Override
            public void run() {
                request.finish();
                if (request.isCanceled()) {
                    return;
                }
                if (response.isSuccess()) {
                    request.deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
            }
        });
    }

    public void postError(final Request<?> request, final VolleyError error) {
        postResponse(request, Response2.error(error));
    }
}
