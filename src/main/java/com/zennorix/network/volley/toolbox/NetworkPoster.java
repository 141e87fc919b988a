package com.zennorix.network.volley.toolbox;

import com.zennorix.network.volley.http.HttpPoster;

/** The older screens' name for HttpPoster: the same posts and image loads. */
public class NetworkPoster extends HttpPoster {
}
