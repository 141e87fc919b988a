/*
 * Requests pass through add, which registers them and gives them a sequence, into a priority
 * queue. Dispatcher threads take them and run dispatch: first the cache check, then the Network,
 * parse and cache store. ExecutorDelivery hands the result to the listeners, and its runnable
 * calls Request.finish to drop the request from the live set. cancelAll reaches requests through
 * that live set, which is guarded by locking on itself. start must be called before any added
 * request is run.
 */
package com.zennorix.network.volley;

import android.os.Handler;
import android.os.Looper;

import com.zennorix.network.volley.http.delivery.ResponsePoster;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests on a pool of dispatcher threads, highest priority first. A request that may be
 * cached is answered from a fresh cache entry; otherwise it goes to the network, and a cacheable
 * reply is stored before it is delivered.
 */
public class RequestQueue {
    private static final int DEFAULT_POOL_SIZE = 4;

    private final AtomicInteger sequenceGenerator = new AtomicInteger();
    private final Set<Request<?>> currentRequests = new HashSet<Request<?>>();
    private final PriorityBlockingQueue<Request<?>> queue = new PriorityBlockingQueue<Request<?>>();
    private final Cache cache;
    private final Network network;
    private final ExecutorDelivery delivery;
    /**
     * Slots for the dispatcher threads. The array length is fixed by the pool size, and stop
     * clears the slots.
     */
    private final Thread[] dispatchers;

    public RequestQueue(Cache cache, Network network, int threadPoolSize, ExecutorDelivery delivery) {
        this.cache = cache;
        this.network = network;
        this.dispatchers = new Thread[threadPoolSize];
        this.delivery = delivery;
    }

    /** Delivers on the main thread. */
    public RequestQueue(Cache cache, Network network) {
        // The default uses four dispatchers and delivers through a Handler on the main Looper, so
        // listeners run on the UI thread.
        this(cache, network, DEFAULT_POOL_SIZE, new ExecutorDelivery(new ResponsePoster() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void post(Runnable task) {
                handler.post(task);
            }
        }));
    }

    /** Starts the dispatchers, stopping any that run already. */
    public void start() {
        // Stopping first means a second start leaves no earlier dispatchers still taking from the
        // same queue.
        stop();
        for (int i = 0; i < dispatchers.length; i++) {
            Thread dispatcher = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each dispatcher initializes the cache before its first take, so cache reads
                    // happen only after initialization.
                    cache.initialize();
                    while (true) {
                        Request<?> request;
                        try {
                            request = queue.take();
                        } catch (InterruptedException e) {
                            // An interrupt from stop while a dispatcher waits in take ends that
                            // thread.
                            return;
                        }
                        dispatch(request);
                    }
                }
            }, "volley-dispatcher-" + i);
            // Minimum thread priority keeps network work from competing with the UI thread.
            dispatcher.setPriority(Thread.MIN_PRIORITY);
            dispatchers[i] = dispatcher;
            dispatcher.start();
        }
    }

    public void stop() {
        for (int i = 0; i < dispatchers.length; i++) {
            if (dispatchers[i] != null) {
                dispatchers[i].interrupt();
                dispatchers[i] = null;
            }
        }
    }

    public <T> Request<T> add(Request<T> request) {
        request.setRequestQueue(this);
        synchronized (currentRequests) {
            // The request joins the live set before it is queued, so cancelAll can reach it even
            // while it waits.
            currentRequests.add(request);
        }
        // The sequence must be set before queue.add, because the priority queue calls compareTo on
        // insertion, and compareTo reads it.
        request.setSequence(sequenceGenerator.incrementAndGet());
        queue.add(request);
        return request;
    }

    /** Cancels every queued or running request whose tag equals the given one. */
    public void cancelAll(Object tag) {
        if (tag == null) {
            // A null tag cancels nothing, including untagged requests.
            return;
        }
        synchronized (currentRequests) {
            for (Request<?> request : currentRequests) {
                if (tag.equals(request.getTag())) {
                    // Canceling only sets the flag. The request stays in the set until its finish,
                    // and a running parse is not stopped.
                    request.cancel();
                }
            }
        }
    }

    void finish(Request<?> request) {
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
    }

    public Cache getCache() {
        return cache;
    }

    private <T> void dispatch(Request<T> request) {
        // A request canceled while it waited is removed without any network work or delivery.
        if (request.isCanceled()) {
            request.finish();
            return;
        }
        try {
            if (request.shouldCache()) {
                Cache.Entry entry = cache.get(request.getCacheKey());
                // Only an entry past neither its hard nor its soft expiry is served directly,
                // without going to the network.
                if (entry != null && !entry.isExpired() && !entry.refreshNeeded()) {
                    // A cached answer is parsed on this dispatcher thread and delivered without
                    // being stored again.
                    delivery.postResponse(request, request.parseNetworkResponse(new NetworkResponse(entry.data, entry.responseHeaders)));
                    return;
                }
                // A stale entry, or a null one, is attached so BasicNetwork can send validators
                // and answer a 304 from its data.
                request.setCacheEntry(entry);
            }
            NetworkResponse networkResponse = network.performRequest(request);
            Response2<T> response = request.parseNetworkResponse(networkResponse);
            // Storing happens only for a successful parse that produced an entry on a cacheable
            // request. An error or a null entry leaves the cache unchanged.
            if (response.isSuccess() && request.shouldCache() && response.cacheEntry != null) {
                cache.put(request.getCacheKey(), response.cacheEntry);
            }
            delivery.postResponse(request, response);
        } catch (VolleyError error) {
            // Network failures pass through the request's parseNetworkError before delivery.
            delivery.postError(request, request.parseNetworkError(error));
        } catch (RuntimeException e) {
            // Unchecked failures, such as BasicNetwork's bad-URL RuntimeException or a parse that
            // throws, are wrapped so the error listener still hears of them.
            delivery.postError(request, new VolleyError(e));
        }
    }
}
