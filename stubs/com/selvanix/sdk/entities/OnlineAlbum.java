// Stand-in for the Xiami music SDK's OnlineAlbum model (filled from the API's JSON).
package com.selvanix.sdk.entities;

import java.util.List;

public class OnlineAlbum {
    private long albumId;
    private List<OnlineSong> songs;

    public long getAlbumId() {
        return albumId;
    }

    public List<OnlineSong> getSongs() {
        return songs;
    }
}
