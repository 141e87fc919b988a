package com.zennorix.huijiao.ui.maintabs;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.network.loopj.auth.SignatureProcessor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A server on 127.0.0.1 that answers the app's API paths with fixed JSON; the app's test hosts and
 * scheme point at it while it runs, and a signing key is cached so no key is fetched first.
 */
public class LocalApi {
    private final HttpServer server;
    private final Map<String, String> replies = new ConcurrentHashMap<>();

    public LocalApi() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String reply = replies.get(exchange.getRequestURI().getPath().substring(1));
            byte[] bytes = (reply != null ? reply : "{\"result\":\"fail\",\"code\":1}").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String here = "127.0.0.1:" + server.getAddress().getPort();
        DebugConfig.productUri = false;
        DebugConfig.scheme = "http://";
        DebugConfig.bilinTestHost = DebugConfig.appTestHost = here;
        // The profile host under another name of this machine: the app parses its answers apart.
        DebugConfig.meTestHost = "localhost:" + server.getAddress().getPort();
        DebugConfig.kfTestHost = DebugConfig.statTestHost = DebugConfig.turnoverTestHost = here;
        DebugConfig.payGateTestHost = here;
        SignatureProcessor.secretKey = "secret";
        SignatureProcessor.keyTimestamp = SignatureProcessor.cachedKeyTimestamp = 1000;
        SignatureProcessor.keyFetchTime = System.currentTimeMillis() / 1000;
    }

    /** Answers requests to path (e.g. "queryAllDynamicList.html") with json. */
    public LocalApi answer(String path, String json) {
        replies.put(path, json);
        return this;
    }

    /** The answer of a path declared in Constant.BLInterfaceV2: code 0 and the body as a string. */
    public static String v1(String body) {
        return "{\"code\":0,\"body\":" + JSON.toJSONString(body) + "}";
    }

    public void stop() {
        server.stop(0);
    }
}
