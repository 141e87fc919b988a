// Stand-in for the Xiami music SDK's OnlineArtist model (filled from the API's JSON).
package com.selvanix.sdk.entities;

public class OnlineArtist {
    private long id;

    public long getId() {
        return id;
    }
}
